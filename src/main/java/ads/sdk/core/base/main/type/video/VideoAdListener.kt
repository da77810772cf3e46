package ads.sdk.core.base.main.type.video

/** What a video ad reports; every callback does nothing unless overridden. */
abstract class VideoAdListener {
    open fun onAPlaying() {}

    open fun onAClose() {}
}
