package com.jallelor.sdk.capture

/** What the app chose for a session: the look of the preview and the stream's connection. */
class BlurOptions(
    private val options: Options = Options(),
    private val connection: ClientOptions.ConnectionOptions = ClientOptions.ConnectionOptions(),
    private val camera: CameraSelector = CameraSelector(),
) {
    fun verificationOptions(): Options = options

    fun previewOptions(): CameraSelector = camera

    fun streamOptions(): ClientOptions.ConnectionOptions = connection

    /** The filter over the preview and whether effects outside the hoval are shown. */
    class Options(
        val filter: FilterType = FilterType.NoFilter,
        val exteriorEffectsEnabled: Boolean = false,
    )

    sealed class FilterType {
        object NoFilter : FilterType()
        class NaturalFilter(val mode: BlurMode) : FilterType()
    }

    enum class BlurMode { BLUR, CLEAR }
}
