/*
 * Tracks two flags: start marks the part running and not complete, retry clears only completion,
 * cancel and finish clear only running, and setComplete is the only way to mark it complete. Steps
 * and updates pass straight to the interface given at construction, with data defaulting to null.
 */
package com.ixrerex.core.scanpart

import com.ixrerex.core.Controller
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.views.IxrerexAnimationView

/**
 * One part of a scan (a camera capture, a chip read...): it reports its steps and updates to the
 * screen through scanPartInterface and is complete when its data is taken.
 */
abstract class ScanPart<T : Any>(
    val controller: Controller,
    val credential: IxrerexIDCredential,
    val scanPartModel: T,
    private val scanPartInterface: IxrerexScanPartInterface
) {
    abstract val scanMode: IxrerexScanMode
    abstract val hasFallback: Boolean
    abstract val isCancelable: Boolean

    var isComplete = false
        private set
    var isRunning = false
        private set

    abstract fun getHelpAnimation(animationView: IxrerexAnimationView)

    fun setComplete(complete: Boolean) {
        isComplete = complete
    }

    fun sendScanStep(step: IxrerexScanStep, data: Any? = null) {
        scanPartInterface.onScanStep(step, data)
    }

    fun sendUpdate(update: IxrerexScanUpdate, data: Any? = null) {
        scanPartInterface.onUpdate(update, data)
    }

    /**
     * An override of start, retry, cancel or finish that skips super leaves these flags as they
     * were.
     */
    open fun start() {
        isRunning = true
        isComplete = false
    }

    open fun retry(reason: IxrerexRetryReason) {
        isComplete = false
    }

    open fun cancel() {
        isRunning = false
    }

    open fun finish() {
        isRunning = false
    }
}
