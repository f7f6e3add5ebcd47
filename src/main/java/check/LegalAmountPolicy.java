/*
 * Policy choices for reading the legal amount, each carrying the integer code that CheckInput
 * forwards to the native side.
 */
package check;

public enum LegalAmountPolicy {

    NotDefined(0),
    Auto(1),
    LegalAmountThreshold(2);

    private final int code;
    private static final LegalAmountPolicy[] VALUES = values();

    private LegalAmountPolicy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
