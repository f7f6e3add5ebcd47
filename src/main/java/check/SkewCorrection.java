/*
 * Orientation options whose integer codes ImagePreprocessing.setOrientationCorrection forwards;
 * None (3) is a separate code from NotDefined (0).
 */
package check;

public enum SkewCorrection {

    NotDefined(0),
    UpsideDownFromMICR(1),
    AutoCorrect(2),
    None(3);

    private final int code;
    private static final SkewCorrection[] VALUES = values();

    private SkewCorrection(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
