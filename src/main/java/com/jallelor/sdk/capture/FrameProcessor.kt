package com.jallelor.sdk.capture

import android.content.Context
import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.result.Cancelled
import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.codec.ResultHandle
import com.jallelor.sdk.codec.SessionEvent
import com.jallelor.sdk.streaming.CaptureStage
import com.jallelor.sdk.streaming.FrameData
import com.jallelor.sdk.result.FrameEvent
import com.jallelor.sdk.streaming.FrameOutput
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.telemetry.MetricsReporter
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.RollingStats
import com.jallelor.sdk.utils.TimingStats
import com.jallelor.sdk.utils.log
import java.io.ByteArrayOutputStream
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class FrameProcessor(
  internal val context: Context,
  private val cameraConfig: StateFlow<CameraConfig?>,
  private val previewSize: StateFlow<Size?>,
  private val encoderState: StateFlow<EncoderSelector?>,
  private val statusText: MutableStateFlow<String?>,
  private val resultFlow: SharedFlow<FrameEvent?>,
  internal val errorFlow: MutableSharedFlow<Outcome>,
  private val frameOutput: MutableSharedFlow<FrameOutput?>,
  private val metrics: MetricsReporter,
  dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), CaptureStage {

  private var frameCount: Int = 0

  // frame count announced by the most recent frame
  private var sequence: Int = 0

  /**
   * The current [ResultHandle] or null if none has been started.
   */
  private var session: ResultHandle? = null

  // non-supplementary frames handed to the encoder so far

  private var pendingCount: Int = 0

  // latest event received from the session

  private var listener: SessionEvent? = null

  // pending submissions

  private val requestQueue: Queue<SendFrame> = LinkedBlockingQueue()

  private val listenerEvents = MutableSharedFlow<SessionEvent?>()

  private val stats = RollingStats(100)

  private val nanosScale = 1000000000.0

  init {

    // Incoming frames are passed to the active session; frames arriving before a session or
    // selector exists are skipped, not buffered.
    launch { resultFlow.collect(SourceCollector(this@FrameProcessor)) }

    // Start a session whenever camera, encoder selector or preview size change.
    launch {
      // Combine emits only after all three flows have had a non-null value; processLatest re-reads
      // the current values itself.
      cameraConfig
        .filterNotNull()
        .combine(encoderState.filterNotNull()) { camera, selector -> camera to selector }
        .combine(previewSize.filterNotNull()) { pair, size -> pair to size }
        .collect { processLatest() }
    }

    // Keep track of the latest session event.
    launch {
      listenerEvents.collect { event ->
        listener = event
        if (event is SessionEvent.Output) drainFrames(event.bytes, event.keyFrame)
      }
    }
  }

  private val frameListener = object : ResultHandle.Listener {

    override fun onStarted() {
      log(this)
    }

    override fun onError(e: Exception) {
      // Listener callbacks are not suspending, so emission happens in a new coroutine.
      launch { errorFlow.emit(Outcome.Failure(UnexpectedErrorException(context, e))) }
    }

    override fun onEvent(event: SessionEvent) {
      log(this)
      launch { listenerEvents.emit(event) }
    }
  }

  private suspend fun processLatest() {
    val latestSize = previewSize.value ?: return // Preview size has been cleared.
    val encoder = encoderState.value ?: return // Encoder has been cleared.

    log(this)
    // Each change of camera, selector or size finishes the session and starts a new one, whose
    // count of encoded frames starts from zero.
    session?.finish()
    pendingCount = 0
    session = ResultHandle(latestSize, frameListener, encoder).apply {
      start()
      metrics.onSessionStarted()
      statusText.emit(configuration().toString())
    }
    // Pending follows the session start so observers see a fresh attempt after any earlier
    // outcome.
    errorFlow.emit(Outcome.Pending)
  }

  private suspend fun submitRequest(frame: FrameEvent.SendFrame, selector: EncoderSelector, handle: ResultHandle) {
    // Every captured frame is queued, even when the handle is not ready, so drainFrames pairs each
    // encoded output with its queue entry in FIFO order.
    requestQueue.offer(SendFrame(System.nanoTime(), frame.cameraFrame.nativeSize(), frame.isSupplementary))

    if (handle.isReady) {

      // Handle is ready to accept more frames.

      try {
        // Supplementary frames are encoded but never count toward finishing.
        if (!frame.isSupplementary) {
          pendingCount++
        }
        log(this)
        handle.encode(frame.cameraFrame.newFrame(selector.colorFormat))
      } catch (e: Cancelled) {
        errorFlow.emit(Outcome.Failure(UnexpectedErrorException(context, e)))
      }
    }

    sequence = frame.frameCount

    // Finish only once the non-supplementary frames encoded match the count the frame announces,
    // e.g. frameCount 3 finishes after the third non-supplementary encode.
    if (pendingCount != frame.frameCount) {
      return
    }

    handle.finish()
    errorFlow.emit(Outcome.Finished)
  }

  private suspend fun reportElapsed(startNanos: Long) {
    // Converts nanoseconds to seconds, e.g. 250,000,000 ns gives 0.25.
    val elapsed = (System.nanoTime() - startNanos) / nanosScale
    stats.add(elapsed)
    metrics.report(TimingStats(stats.average(), stats.minimum(), stats.maximum(), stats.deviation()))
  }

  private suspend fun drainFrames(bytes: ByteArray, flag: Boolean) {
    // Output that arrives with nothing queued is dropped.
    val item = requestQueue.poll()?:return
    reportElapsed(item.timestamp)
    frameOutput.emit(FrameOutput(FrameData(bytes, flag, item.frameSize, item.supplementary)))
  }

  /** The encoder's events, as the collectors of this stage name them. */
  internal val frameEvents get() = listenerEvents

  /** Suspends until the encoder accepts frames. */
  internal suspend fun waitUntilReady() {
    while (session?.isReady != true) kotlinx.coroutines.delay(10)
  }

  internal companion object {
    fun getEncoderState(source: FrameProcessor) = source.encoderState
    fun getActiveSession(source: FrameProcessor) = source.session
    suspend fun processFrame(source: FrameProcessor, frame: FrameEvent.SendFrame, selector: EncoderSelector, handle: ResultHandle) =
      source.submitRequest(frame, selector, handle)
  }

  override fun doStop() {
    launch {
      session?.finish()
    }
  }

  override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
    // The handler is not suspending, so tryEmit is used instead of emit.
    errorFlow.tryEmit(Outcome.Failure(UnexpectedErrorException(this.context, throwable)))
    super.handleCoroutineException(context, throwable)
  }
}

/**
 * Returns the bytes of a followed by the bytes of b.
 */
private fun concatBytes(a: ByteArray, b: ByteArray): ByteArray {
  val stream = ByteArrayOutputStream()
  stream.write(a)
  stream.write(b)
  return stream.toByteArray()
}
