/*
 * Transport-model options whose integer codes ImageBase.setTransportModel sends to native code.
 */
package check;

public enum PhoneType {
	NotDefined(0),
	Generic(1),
	MobilePhone(2),
	MobilePhoneLocated(3);

	private final int code;
	PhoneType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	private static final PhoneType[] ALL = PhoneType.values();
}
