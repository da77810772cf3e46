package ads.sdk.core.base.main.type.splash

/** What a splash ad reports to its screen. */
interface SplashAListener {
    /** The ad is showing. */
    fun onALoad()

    /** The ad is over (closed, skipped, failed or absent): the screen moves on. */
    fun onAClose()
}
