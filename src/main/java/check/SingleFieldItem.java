/*
 * Wraps a native handle as an item tagged with the SingleField field kind.
 */
package check;

public class SingleFieldItem extends TypedBase {
	public SingleFieldItem(int handle) {
		super(handle, FieldKind.SingleField);
	}
}
