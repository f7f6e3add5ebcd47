/*
 * Base that pairs a native item handle with the field kind set by its subclass.
 */
package check;

public class TypedBase extends NativeHandle {
	private final FieldKind kind;
	protected TypedBase(int handle, FieldKind kind) {
		super(handle);
		this.kind = kind;
	}
}
