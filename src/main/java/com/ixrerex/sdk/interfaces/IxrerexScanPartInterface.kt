package com.ixrerex.sdk.interfaces

import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate

/** Told by a scan part of its steps and updates. */
interface IxrerexScanPartInterface {
    fun onScanStep(step: IxrerexScanStep, data: Any?)
    fun onUpdate(update: IxrerexScanUpdate, data: Any?)
}
