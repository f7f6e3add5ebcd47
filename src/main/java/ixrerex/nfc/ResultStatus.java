package ixrerex.nfc;

/**
 * Outcome of one step of a chip read.
 */
public enum ResultStatus {
  SUCCESSFUL,
  FAILED,
  ERROR,
  NOT_AVAILABLE
}
