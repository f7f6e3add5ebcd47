/*
 * Three-state switch used by many setters: NotDefined (0) is a separate code from No (2), so
 * leaving a setting unset and disabling it send different values.
 */
package check;

public enum YesNoOption {

    NotDefined(0),
    Yes(1),
    No(2);

    private final int code;
    private static final YesNoOption[] VALUES = values();

    private YesNoOption(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
