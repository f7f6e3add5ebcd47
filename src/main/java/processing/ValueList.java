package processing;

import check.ResultCode;

/**
 * Values read from one processed check. Scores are on the engine's scale; the amount is in the
 * currency's smallest unit.
 */
public class ValueList {
    public ResultCode status;
    public String statusContext;
    public String codeline;
    public long codelineScore;
    public long amount;
    public long amountScore;
    public float carScore;
    public float larScore;
    public long carLarDifferenceScore;
    public long invalidityScore;
    public long noSignatureScore;
    public long noPayeeNameScore;
    public long noPayeeEndorsementScore;
    public long noPayorsNameAndAddressScore;
}
