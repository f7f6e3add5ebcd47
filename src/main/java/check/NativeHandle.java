/*
 * Base for the handle wrappers; it stores the integer handle that names a native object.
 */
package check;

public abstract class NativeHandle {
	private int handle;
	protected NativeHandle(int handle) {
		this.handle = handle;
	}

	public int getHandle() {
		return handle;
	}
}
