/*
 * Turns camera frames into numbered candidates, pushes them into a shared flow read by a coroutine
 * started on the first frame, and keeps the highest-scoring candidate of each group. onFrame
 * decides per frame whether to emit, skip or end the face path, using the par number, a per-par
 * sequence and, on the last par, a time deadline. recordFrame publishes the held record to
 * resultFlow and opens a new one, while finishFrame swaps in a candidate only when it scores
 * higher. Once the held record is marked last, the next recordFrame reports timing and hold
 * statistics and cancels the capture job.
 */
package com.jallelor.sdk.capture

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.animation.AnimationState
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.events.EventSourceCounter
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.result.FrameListener
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.BitmapCrop
import com.jallelor.sdk.utils.FrameScorer
import com.jallelor.sdk.utils.LogUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Retrieves frames and keeps the best ones according to a quality score
 */
class BestFrameCapture(
    private val resultFlow: MutableSharedFlow<BestFrameCandidate>,
    private val statsReporter: EventSourceCounter
) : BaseCoroutineScope(), FrameListener {

    // A captured request together with its lazily computed quality score
    inner class FrameRecord(val request: BestFrameCandidate) {
        /**
         * Stays null until setScore or the first getScore, so each record is scored at most once.
         */
        private var cachedScore: Double? = null

        fun setScore(value: Double) {
            cachedScore = value
        }

        fun getScore(): Double = cachedScore ?: measureScore(request).also { cachedScore = it }
    }

    private var frameCount = 0
    private var currentFrame: FrameRecord? = null
    private var frameFlow: MutableSharedFlow<BestFrameCandidate>? = null
    private var captureJob: Job? = null
    private val timingTracker = TimingTracker()

    private val frameNumber: AtomicInteger = AtomicInteger(0)

    /**
     * Index of the most recently emitted candidate, or -1 before any emit.
     */
    private val readyCounter = AtomicInteger(-1)

    private var lastState = -1
    private var lastScore = 0.0
    private var maxFrames = 10
    private var startNanos = 0L
    /**
     * Used only on the last par, where it replaces the frame-count limit.
     */
    private var deadlineNanos = 0L
    private var currentParam = 0
    /**
     * Resets to 1 when the par changes and is pre-incremented per frame, so the frame after a
     * reset gets 2.
     */
    private var sequence = 1

    private val frameScorer = FrameScorer()

    /**
     * Bounds left 10, top 20, right 110, bottom 170 give a 100x150 crop at (10,20). A failed crop
     * throws, and with no face the whole bitmap is scored.
     */
    private fun measureScore(request: BestFrameCandidate): Double {
        return request.let {
            // Score only the face area when a face was detected
            it.getFace()?.let { face ->
                val rect = face.getBounds()
                BitmapCrop.crop(it.getBitmap(), rect.left.toInt(), rect.top.toInt(), (rect.right - rect.left).toInt(), (rect.bottom - rect.top).toInt())
                    ?: throw IllegalStateException("Bitmap can not be null")
            } ?: it.getBitmap()
        }.let { frameScorer.score(it) }
    }

    /**
     * Does nothing before startCapture has set frameFlow, and tryEmit never suspends; its result
     * is ignored.
     */
    private fun emitFrame(value: BestFrameCandidate) {
        readyCounter.set(value.getIndex())
        frameFlow?.tryEmit(value)
        timingTracker.forwardToStage(frameNumber.get())
    }

    /**
     * The expiry check reads the held record before it is replaced, so a last record ends the
     * session on the call after it was opened.
     */
    internal fun recordFrame(value: BestFrameCandidate) {
        val expired = currentFrame?.request?.isLast() ?: false
        if (expired) {
            LogUtils.tag(this)
            "FINISHED " + currentFrame?.request?.getPar()
            // markEnd runs first so the final stage has an end time when stats are read.
            timingTracker.markEnd()
            reportStats()
            finishSession()
        }
        if (value.isLast()) lastScore = measureScore(value)
        // The previous record is published even when the session has just ended.
        currentFrame?.let {
            LogUtils.tag(this)
            it.request.getPar()
            it.request.getFrameId()
            resultFlow.tryEmit(it.request)
        }
        if (!expired) {
            timingTracker.markStart()
            currentFrame = FrameRecord(value)
        } else {
            // With the record cleared and the job cancelled, later finishFrame calls do nothing.
            currentFrame = null
            captureJob?.cancel()
            captureJob = null
        }
    }

    internal fun finishFrame(value: BestFrameCandidate) {
        currentFrame?.let {
            val score = measureScore(value)
            // Strictly greater, so on a tie the earlier candidate is kept.
            if (score > it.getScore()) {
                LogUtils.tag(this)
                value.getPar()
                value.getFrameId()
                FrameRecord(value).also { r -> r.setScore(score) }.also { r -> currentFrame = r }
            } else {
                LogUtils.tag(this)
                value.getPar()
                value.getFrameId()
            }
            // Passes the frame id of the record held on entry, not of any replacement.
            timingTracker.updateCurrentStage(it.request.getFrameId(), value.getFrameId())
        }
    }

    private fun startCapture(pars: Int, framesPerPar: Int, stable: Boolean) {
        // The first argument is the replay size, e.g. 3 pars of 5 frames replay 15 candidates.
        val flow = MutableSharedFlow<BestFrameCandidate>(pars * framesPerPar)
        frameFlow = flow
        captureJob = launch { CaptureJob(flow, this@BestFrameCapture, stable) }
    }

    override fun doStop() {
        super.doStop()
        captureJob?.cancel()
        captureJob = null
    }

    override fun onFrame(
        cameraEvent: CameraEvent,
        frame: Bitmap,
        face: FaceFeature?,
        bounds: RectF,
        state: AnimationState,
        par: Int,
        totalPars: Int,
        framesPerPar: Int,
        stable: Boolean,
        stableFrames: Int
    ): AnimationState {
        // Capture starts on the first frame and is sized from that frame's totalPars and framesPerPar; later
        // values do not resize the flow.
        if (frameFlow == null) startCapture(totalPars, framesPerPar, stable)
        frameCount++
        frameNumber.incrementAndGet()
        val seq = ++sequence
        maxFrames = totalPars
        val parChanged = par != currentParam
        val isLast = par == totalPars
        // On the last par the limit is a deadline, otherwise a frame count
        val limitReached = if (!isLast) seq > framesPerPar else deadlineNanos < System.nanoTime()
        if (parChanged) {
            timingTracker.addStage()
            currentParam = par
            LogUtils.tag(this)
            sequence = 1
            if (isLast && stable) {
                LogUtils.tag(this)
                // stableFrames is taken as milliseconds: 800 gives a deadline 800 ms ahead.
                deadlineNanos = System.nanoTime() + stableFrames * 1_000_000L
            }
            emitFrame(BestFrameCandidate(cameraEvent, frame, face, bounds, state, par, isLast, sequence))
        } else if (limitReached) {
            if (isLast) {
                LogUtils.tag(this)
                startNanos = System.nanoTime()
                // The closing candidate is always marked last with sequence 1, and END_FACE_PATH
                // replaces the incoming state.
                emitFrame(BestFrameCandidate(cameraEvent, frame, face, bounds, state, par, true, 1))
                return AnimationState.END_FACE_PATH
            }
            LogUtils.tag(this)
        } else {
            LogUtils.tag(this)
            timingTracker.addStage()
            emitFrame(BestFrameCandidate(cameraEvent, frame, face, bounds, state, par, isLast, sequence))
        }
        return state
    }

    private fun finishSession() {
        val stat = timingTracker.getStages().last()
        // Falls back to 0.0 when no record is held.
        val heldScore = currentFrame?.getScore() ?: 0.0
        statsReporter.report(HoldCheckpointData(stat.getStart(), stat.getEnd(), stat.getCount(), frameNumber.get(), lastScore, heldScore))
    }

    private fun reportStats() {
        for (stat in timingTracker.getStages()) {
            stat.getEnd()
            stat.getStart()
            stat.getCount()
        }
        val totalMillis = timingTracker.getElapsed() / 1_000_000L
        LogUtils.tag(this)
    }

}
