package ixrerex.nfc;

/**
 * The steps of a chip read, in the order they run.
 */
public enum ProcessStep {
  INIT,
  BAC_CHECK,
  READ_LDS,
  PASSIVE_AUTH_DSC_CHECK,
  PASSIVE_AUTH_HASH_CHECK,
  ACTIVE_AUTH_CHECK,
  ADDITIONAL_DATA,
  FACE_IMAGE
}
