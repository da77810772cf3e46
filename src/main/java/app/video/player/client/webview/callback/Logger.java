/*
 * Declares callbacks for player preparation, bounds, seeking, stopping, pausing, state events with
 * buffer percentage, and error reporting.
 */
package app.video.player.client.webview.callback;

public interface Logger {

    void prepare();

    void setBounds(int width, int height);

    void seekTo(long timeMs);

    void stop();

    void pause();

    void onEvent(int wasPlaying, int bufferPercentage);

    void logError(int code, String message, Throwable throwable);
}
