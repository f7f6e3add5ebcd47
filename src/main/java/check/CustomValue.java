/*
 * Wraps a native handle as a value tagged with the Custom field kind.
 */
package check;

public class CustomValue extends TypedValueBase {
	public CustomValue(int handle) {
		super(handle, FieldKind.Custom);
	}
}
