/*
 * Extends WebViewClient without overriding anything, so each callback keeps the base class
 * behaviour.
 */
package app.video.player.client.webview.impl;

import android.webkit.WebViewClient;

public class EmptyWebViewClient extends WebViewClient {
}
