/*
 * Declares a contract that exposes an Android View which can be resized, reset and given a
 * PlayerListener.
 */
package app.video.player.client.webview.callback;

import android.view.View;

import app.video.player.client.media.core.PlayerListener;

public interface ViewCallback {

    View getView();

    void setSize(int width, int height);

    void reset();

    void attachListener(PlayerListener listener);
}
