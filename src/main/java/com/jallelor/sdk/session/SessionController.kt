/*
 * Holds a camera setup and a claim, and once both are known builds a frame processor whose kind
 * follows the claim's assurance type. Callers go through syncState, which stores both values under
 * a mutex and then rebuilds. The shared helper components are made lazily from the config the
 * first time a build needs them, and every later build reuses them. The analyzer property is
 * public to read but is only set here.
 */
package com.jallelor.sdk.session

import com.jallelor.sdk.config.SessionConfig
import com.jallelor.sdk.capture.CameraSession
import com.jallelor.sdk.capture.CaseSource
import com.jallelor.sdk.capture.ConstSource
import com.jallelor.sdk.capture.BestFrameCapture
import com.jallelor.sdk.capture.LivenessController
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.model.AssuranceType
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.result.CaseHandler
import com.jallelor.sdk.result.FrameAnalyzer
import com.jallelor.sdk.result.FrameProcessor
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SessionController(val config: SessionConfig) {
    /**
     * These hold the last claim and camera passed to syncState. Either may be null, and no
     * analyzer is built until both are non-null.
     */
    private var session: Claim? = null
    private var camera: CameraConfig? = null
    private val lock = Mutex()

    /**
     * Stays null until a build sees both values set. A later call with a null argument leaves the
     * previous processor in place rather than clearing it.
     */
    var analyzer: FrameProcessor? = null
        private set

    /**
     * Built on the first call to primary() and then reused, so both analyzer kinds and every
     * rebuild share one instance. Kotlin's default lazy is synchronized, so concurrent first calls
     * still create it once.
     */
    private val lazyPrimary: Lazy<CaseHandler> = lazy {
        CaseSource(
            config.resources().caseConfig()
        )
    }

    private fun primary(): CaseHandler {
        return lazyPrimary.value
    }


    /**
     * Created only when a genuine presence analyzer is first built. It receives read-only views of
     * the shared flows.
     */
    private val lazySecondary: Lazy<FrameAnalyzer> = lazy {
        ConstSource(
            config.scope(),
            config.flows().frames().asStateFlow(),
            config.flows().threshold(),
            config.flows().stage().asStateFlow(),
            config.flows().results().asSharedFlow(),
            config.options(),
        )
    }

    private fun secondary(): FrameAnalyzer {
        return lazySecondary.value
    }

    /**
     * Created only when a liveness analyzer is first built. It gets the events flow itself, while
     * the liveness controller gets a read-only view of that same flow.
     */
    private val lazyTertiary: Lazy<BestFrameCapture> = lazy {
        BestFrameCapture(
            config.flows().events(),
            config.resources().frameSize(),
        )
    }

    private fun tertiary(): BestFrameCapture {
        return lazyTertiary.value
    }

    /** Stores the camera and session under the lock and rebuilds the analyzer. */
    suspend fun syncState(
        cameraConfig: CameraConfig?, claim: Claim?
    ) {
        // Holding the mutex across both stores and the rebuild stops concurrent callers from
        // interleaving. The analyzer is then built from the pair stored in the same call.
        lock.withLock {
            setCamera(cameraConfig)
            setSession(claim)

            configurePipeline()
        }
    }


    private fun setCamera(cameraConfig: CameraConfig?) {
        camera = cameraConfig
    }

    private fun setSession(claim: Claim?) {
        session = claim
    }


    // Builds the analyzer for the session's assurance type once both camera and session are set.
    private fun configurePipeline() {
        // Copying the properties into locals lets the compiler treat them as non-null, which it
        // cannot do for mutable properties. If either is null, the method returns and analyzer
        // keeps its previous value.
        val camera = camera ?: return
        val session = session ?: return

        // Every call builds a new analyzer, even when the type has not changed. A LIVENESS claim
        // yields a LivenessController using primary() and tertiary(). GENUINE_PRESENCE_ASSURANCE
        // yields a CameraSession using secondary() and primary().
        analyzer = when (session.assuranceType()) {
            AssuranceType.LIVENESS -> {
                LivenessController(
                    config.scope(),
                    camera,
                    session,
                    primary(),
                    config.flows().mode(),
                    config.flows().retries(),
                    config.flows().faces().asStateFlow(),
                    config.flows().guidance(),
                    config.flows().hints(),
                    config.flows().sizeHint(),
                    config.flows().quality().asStateFlow(),
                    config.flows().events().asSharedFlow(),
                    config.flows().progress().asStateFlow(),
                    config.flows().light().asStateFlow(),
                    config.flows().maxFrames(),
                    config.flows().minFrames(),
                    config.flows().debug(),
                    config.flows().audio(),
                    config.flows().video(),
                    config.flows().logger(),
                    config.handlers(),
                    tertiary()

                )
            }

            AssuranceType.GENUINE_PRESENCE_ASSURANCE -> {
                CameraSession(
                    config.scope(),
                    camera,
                    session,
                    this@SessionController.secondary(),
                    primary(),
                    config.flows().debug(),
                    config.flows().flags(),
                    config.flows().warnings().asSharedFlow(),
                    config.flows().errors(),
                    config.flows().completion(),
                    config.resources().cropper(),
                    config.resources().scaler(),
                    config.flows().threshold(),
                    config.flows().audio(),
                    config.flows().progress().asStateFlow(),
                    config.flows().maxFrames(),
                    config.flows().minFrames(),
                    config.flows().debug(),
                    config.flows().video(),
                    config.flows().overlay(),
                    config.flows().logger(),
                    config.flows().layout(),
                )
            }
        }
    }
}
