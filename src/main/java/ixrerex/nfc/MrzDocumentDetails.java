/*
 * Serializable holder for MRZ data plus optional chip and additional personal details. toString
 * joins the non-null details under a heading and trims the common indentation.
 */
package ixrerex.nfc;

import java.io.Serializable;

import kotlin.text.StringsKt;

import org.jmrtd.lds.icao.MRZInfo;

public final class MrzDocumentDetails implements Serializable {

    public MRZInfo mrzInfo;
    public ChipDetails chipDetails;
    public Dg11Details primaryDetails;

    public final MRZInfo getMrzInfo() {
        return mrzInfo;
    }

    @Override
    public final String toString() {
        String sb = "\n\t\t" +
            "Additional document details:\n\t\t" +
            (primaryDetails != null ? primaryDetails : "") +
            (chipDetails != null ? chipDetails : "") +
            "\n\t\t\t";
        // trimIndent drops a blank first and last line and removes the smallest common indent, so
        // the tab prefixes built above are stripped.
        return StringsKt.trimIndent(sb);
    }

}
