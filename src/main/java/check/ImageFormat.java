/*
 * Input image formats, each carrying the integer code that native calls receive; getCode returns
 * the number given in each constant.
 */
package check;

public enum ImageFormat {

    NotDefined(0),
    Byte(1),
    TIFF(2),
    JPEG(3),
    PNG(4);

    private final int code;
    private static final ImageFormat[] VALUES = values();

    private ImageFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
