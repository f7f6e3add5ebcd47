/*
 * Names the field kinds, whose codes match their declaration positions.
 */
package check;

public enum FieldKind {
	NotDefined(0),
	Check(1),
	Custom(2),
	SingleField(3),
	Specific(4);

	private final int code;
	FieldKind(int code) {
		this.code = code;
	}

	/**
	 * fromIndex(2) gives Custom; an index outside 0 to 4 throws.
	 */
	public static FieldKind fromIndex(int index) {
		return ALL[index];
	}

	private static final FieldKind[] ALL = FieldKind.values();
}
