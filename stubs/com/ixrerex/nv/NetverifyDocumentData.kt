// Stand-in for the identity verification SDK (outside code): the document data a scan returns.
package com.ixrerex.nv

import android.os.Parcel
import android.os.Parcelable
import com.ixrerex.nv.data.NVGender
import java.io.Serializable
import java.util.Date

/** The MRZ lines of a scanned document. */
class NetverifyMrzData(val mrzLine1: String?, val mrzLine2: String?, val mrzLine3: String?) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mrzLine1)
        dest.writeString(mrzLine2)
        dest.writeString(mrzLine3)
    }

    companion object CREATOR : Parcelable.Creator<NetverifyMrzData> {
        override fun createFromParcel(source: Parcel) = NetverifyMrzData(source.readString(), source.readString(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<NetverifyMrzData>(size)
    }
}

/** The data read from a scanned document. */
class NetverifyDocumentData(
    val idNumber: String? = null,
    val personalNumber: String? = null,
    val issuingDate: Date? = null,
    val expiryDate: Date? = null,
    val issuingCountry: String? = null,
    val lastName: String? = null,
    val firstName: String? = null,
    val dob: Date? = null,
    val gender: NVGender? = null,
    val postCode: String? = null,
    val city: String? = null,
    val addressLine: String? = null,
    val originatingCountry: String? = null,
    val mrzData: NetverifyMrzData? = null
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(idNumber, personalNumber).forEach { dest.writeString(it) }
        listOf(issuingDate, expiryDate).forEach { dest.writeLong(it?.time ?: -1L) }
        listOf(issuingCountry, lastName, firstName).forEach { dest.writeString(it) }
        dest.writeLong(dob?.time ?: -1L)
        dest.writeString(gender?.name)
        listOf(postCode, city, addressLine, originatingCountry).forEach { dest.writeString(it) }
        dest.writeParcelable(mrzData, flags)
    }

    companion object CREATOR : Parcelable.Creator<NetverifyDocumentData> {
        private fun Parcel.readDate() = readLong().takeIf { it != -1L }?.let { Date(it) }

        override fun createFromParcel(source: Parcel) = with(source) {
            NetverifyDocumentData(
                readString(), readString(), readDate(), readDate(), readString(), readString(), readString(), readDate(),
                readString()?.let { NVGender.valueOf(it) }, readString(), readString(), readString(), readString(),
                @Suppress("DEPRECATION") readParcelable(NetverifyMrzData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<NetverifyDocumentData>(size)
    }
}
