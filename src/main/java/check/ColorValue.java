/*
 * Maps color options to the integer codes that native calls expect, read through getCode().
 */
package check;

public enum ColorValue {
	NotDefined(0),
	No(1),
	Black(2),
	White(3);

	private final int code;
	ColorValue(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	private static final ColorValue[] ALL = ColorValue.values();
}
