/*
 * Base that pairs a native value handle with the field kind set by its subclass.
 */
package check;

public class TypedValueBase extends NativeHandle {
	private final FieldKind kind;
	protected TypedValueBase(int handle, FieldKind kind) {
		super(handle);
		this.kind = kind;
	}
}
