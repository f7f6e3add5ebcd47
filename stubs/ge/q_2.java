// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

/**
 * Metadata keys of a decoded result, by the names of com.google.zxing.ResultMetadataType.
 */
public enum q_2 {
  OTHER, ORIENTATION, BYTE_SEGMENTS, ERROR_CORRECTION_LEVEL, ERRORS_CORRECTED, ERASURES_CORRECTED,
  ISSUE_NUMBER, SUGGESTED_PRICE, POSSIBLE_COUNTRY, UPC_EAN_EXTENSION, PDF417_EXTRA_METADATA,
  STRUCTURED_APPEND_SEQUENCE, STRUCTURED_APPEND_PARITY, SYMBOLOGY_IDENTIFIER
}
