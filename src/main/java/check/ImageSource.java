/*
 * Image source kinds. fromValue indexes the values array by code, which works because each code
 * equals its constant's ordinal.
 */
package check;

public enum ImageSource {

    NotDefined(0),
    File(1),
    Memory(2);

    private final int code;
    private static final ImageSource[] VALUES = values();

    private ImageSource(int code) {
        this.code = code;
    }

    /**
     * A code outside 0 to 2, for example 3, throws ArrayIndexOutOfBoundsException.
     */
    public static ImageSource fromValue(int code) {
        return VALUES[code];
    }

}
