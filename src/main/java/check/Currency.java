/*
 * Lists currency settings with integer codes for native calls. Codes run from 0 to 36 in
 * declaration order, so USD is 1 and EUR is 3.
 */
package check;

public enum Currency {
	NotDefined(0),
	USD(1),
	FRF(2),
	EUR(3),
	GBP(4),
	HKD(5),
	AUD(6),
	IEP(7),
	CAD(8),
	BRL(9),
	PTE(10),
	MXP(11),
	NLG(12),
	THB(13),
	DEM(14),
	XPF(15),
	CLP(16),
	BEF(17),
	SGD(18),
	MYR(19),
	INR(20),
	ZAR(21),
	COP(22),
	DOP(23),
	KES(24),
	NZD(25),
	TND(26),
	VEF(27),
	PHP(28),
	GTQ(29),
	PYG(30),
	MAD(31),
	TRY(32),
	XOF(33),
	LKR(34),
	UYU(35),
	HNL(36);

	private final int code;
	Currency(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	private static final Currency[] ALL = Currency.values();
}
