/*
 * Validates the blur options against the current claim's assurance type whenever a claim and a
 * camera config are both present, and reports any mismatch as a failure on errorEvents. When the
 * check passes, it syncs the session controller with the current claim and camera config and makes
 * the controller's analyzer the active frame processor. After start(), camera events go to
 * whichever processor is active when each event arrives. doStop() stops and clears that processor.
 * Uncaught coroutine exceptions are also reported on errorEvents.
 */
package com.jallelor.sdk.capture

import android.content.Context
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.claim.AssuranceType
import com.jallelor.sdk.claim.Claim
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.InvalidOptionsException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.events.EventSource
import com.jallelor.sdk.result.FrameProcessor
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.result.SessionHost
import com.jallelor.sdk.session.SessionController
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class VerificationSessionScope(
    private val appContext: Context,
    private val sessionController: SessionController,
    private val options: BlurOptions.Options,
    private val claimFlow: StateFlow<Claim?>,
    private val cameraFlow: StateFlow<CameraConfig?>,
    private val eventFlow: SharedFlow<CameraEvent>,
    private val errorEvents: MutableSharedFlow<Outcome>,
    private val lifecycle: EventSource,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), SessionHost {

    /**
     * Null until an options check passes, and null again after doStop; while it is null, incoming
     * camera events are skipped.
     */
    private var activeScope: FrameProcessor? = null

    init {
        launch {
            // combine emits once both filtered flows have produced a value, then again whenever
            // either one changes, so the options check reruns for each new claim or camera config.
            combine(
                claimFlow.filterNotNull(),
                cameraFlow.filterNotNull()
            ) { _, _ ->
            }.collect {
                processCameraState()
            }
        }
    }

    private suspend fun processCameraState() {
        val stateResult = resolveResult()
        when (stateResult) {
            is ProcessState.OkState -> {
                // Reads the flows' current values rather than the combined pair, so it may see a
                // newer claim or config than the one that triggered this run.
                sessionController.syncState(cameraFlow.value, claimFlow.value)
                activeScope = sessionController.analyzer
            }

            is ProcessState.ErrorState -> errorEvents.tryEmit(
                Outcome.Failure(
                    InvalidOptionsException(
                        appContext,
                        stateResult.message
                    )
                )
            )
        }
    }

    // Validates the filter options against the assurance type of the current state.
    private fun resolveResult(): ProcessState {
        val assuranceType = claimFlow.value?.assuranceType()
        val isIncompatibleAssurance =
            assuranceType == AssuranceType.GENUINE_PRESENCE_ASSURANCE && options.filter is BlurOptions.FilterType.NaturalFilter

        // For example, GENUINE_PRESENCE_ASSURANCE with any NaturalFilter fails here, whatever its
        // mode. Another assurance type with a NaturalFilter in BLUR mode and
        // exteriorEffectsEnabled false fails on the next branch. Anything else is OkState.
        return if (isIncompatibleAssurance) {
            ProcessState.ErrorState("NaturalFilter is not available for Genuine Presence Assurance")
        } else if ((options.filter as? BlurOptions.FilterType.NaturalFilter)?.mode == BlurOptions.BlurMode.BLUR && !options.exteriorEffectsEnabled) {
            ProcessState.ErrorState("Blur filter cannot be used when exterior effects are disabled")
        } else {
            ProcessState.OkState
        }
    }

    override fun start() {
        LogUtils.logStart(this)
        lifecycle.onStart()
        launch {
            // activeScope is read for each event, so a processor set later by processCameraState
            // receives the events that follow.
            eventFlow.collect { event ->
                activeScope?.process(event)
            }
        }
    }

    override fun doStop() {
        // The processor is stopped before the reference is dropped, so it is not discarded while
        // still running.
        activeScope?.stop()
        activeScope = null
    }

    override fun handleCoroutineException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        // Anything other than an JalleLorException is wrapped, so errorEvents only ever carries
        // JalleLorException failures.
        val error = exception as? JalleLorException ?: UnexpectedErrorException(
            appContext,
            exception
        )
        errorEvents.tryEmit(Outcome.Failure(error))
        // The failure is emitted before the base handler runs.
        super.handleCoroutineException(context, exception)
    }


    /**
     * ErrorState's message becomes the text of the InvalidOptionsException sent to errorEvents.
     */
    private sealed class ProcessState {
        object OkState : ProcessState()
        class ErrorState(val message: String) : ProcessState()
    }
}
