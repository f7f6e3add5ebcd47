/*
 * Writing-style options mapped to native integer codes, running from 0 to 3 in declaration order.
 */
package check;

public enum WritingStyle {
	NotDefined(0),
	Handwritten(1),
	Printed(2),
	AutoDetect(3);

	private final int code;
	WritingStyle(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	private static final WritingStyle[] ALL = WritingStyle.values();
}
