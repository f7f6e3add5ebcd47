/*
 * Wraps a native handle as an item tagged with the Custom field kind.
 */
package check;

public class CustomItem extends TypedBase {
	public CustomItem(int handle) {
		super(handle, FieldKind.Custom);
	}
}
