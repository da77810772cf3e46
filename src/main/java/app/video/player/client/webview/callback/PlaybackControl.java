/*
 * Declares start, pause and seek controls plus duration, position, playing-state and
 * buffered-percentage queries.
 */
package app.video.player.client.webview.callback;

public interface PlaybackControl {

    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long timeMs);

    boolean isPlaying();

    int getBufferedPercentage();

}
