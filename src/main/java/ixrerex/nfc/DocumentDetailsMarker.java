/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package ixrerex.nfc;

public interface DocumentDetailsMarker {
}
