/*
 * Abstract base that pairs a native request handle with its request type.
 */
package check;

public abstract class RequestBase extends NativeHandle {
	private final RequestType type;
	protected RequestBase(int handle, RequestType type) {
		super(handle);
		this.type = type;
	}
}
