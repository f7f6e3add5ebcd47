/*
 * Request-type tags whose codes follow declaration order, from 0 to 2.
 */
package check;

public enum RequestType {
	NotDefined(0),
	Request(1),
	None(2);

	private final int code;
	RequestType(int code) {
		this.code = code;
	}

	private static final RequestType[] ALL = RequestType.values();
}
