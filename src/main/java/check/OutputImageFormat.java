package check;

public enum OutputImageFormat {

    NotDefined(0),
    TIFF(1),
    JPEG(2),
    PNG(3),
    /**
     * Byte is code 4 here but 1 in ImageFormat, so the two codes are not interchangeable.
     */
    Byte(4);

    private final int code;
    private static final OutputImageFormat[] VALUES = values();

    private OutputImageFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
