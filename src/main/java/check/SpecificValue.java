/*
 * Wraps a native handle as a value tagged with the Specific field kind.
 */
package check;

public class SpecificValue extends TypedValueBase {
	public SpecificValue(int handle) {
		super(handle, FieldKind.Specific);
	}
}
