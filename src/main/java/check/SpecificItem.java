/*
 * Wraps a native handle as an item tagged with the Specific field kind.
 */
package check;

public class SpecificItem extends TypedBase {
	public SpecificItem(int handle) {
		super(handle, FieldKind.Specific);
	}
}
