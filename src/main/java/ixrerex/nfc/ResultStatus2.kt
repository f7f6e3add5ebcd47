package ixrerex.nfc

/**
 * The step outcome under the name the scan part and the read lambda use.
 */
typealias ResultStatus2 = ResultStatus
