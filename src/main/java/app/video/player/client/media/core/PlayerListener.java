package app.video.player.client.media.core;

/**
 * Listener a video view is given through ViewCallback.attachListener; nothing in the app calls a member of it yet.
 */
public interface PlayerListener {
}
