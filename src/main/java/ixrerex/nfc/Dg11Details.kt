/*
 * Copies the holder's personal details out of a parsed DG11 file into plain strings, so the object
 * can be serialized. The list fields are joined into one string each.
 */
package ixrerex.nfc

import java.io.Serializable
import org.jmrtd.lds.icao.DG11File

/**
 * Personal details from data group 11.
 */
class Dg11Details(dg11: DG11File) : Serializable {
    val nameOfHolder: String? = dg11.nameOfHolder
    val personalNumber: String? = dg11.personalNumber
    val fullDateOfBirth: String? = dg11.fullDateOfBirth
    /**
     * The parts are joined with ", ", so ["Paris", "France"] gives "Paris, France". An empty list
     * gives null rather than an empty string.
     */
    val placeOfBirth: String? = dg11.placeOfBirth?.joinToString(", ")?.ifEmpty { null }
    val permanentAddress: String? = dg11.permanentAddress?.joinToString(", ")?.ifEmpty { null }

    override fun toString() =
        "\n\t\t\tName: $nameOfHolder\n\t\t\tPersonal number: $personalNumber\n\t\t\tDate of birth: $fullDateOfBirth" +
            "\n\t\t\tPlace of birth: $placeOfBirth\n\t\t\tAddress: $permanentAddress"
}
