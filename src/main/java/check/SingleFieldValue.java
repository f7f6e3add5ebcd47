/*
 * Wraps a native handle as a value tagged with the SingleField field kind.
 */
package check;

public class SingleFieldValue extends TypedValueBase {
	public SingleFieldValue(int handle) {
		super(handle, FieldKind.SingleField);
	}
}
