/*
 * Starts WebAActivity or WebImgActivity with the url and title extras under ARG_URL and ARG_TITLE,
 * which WebAActivity reads back in getBundleExtras. The callback overload stores the callback in
 * WebAActivity's static slot before starting.
 */
package com.cyrelia.mallshop.discount.ui.wb;

import android.content.Context;
import android.content.Intent;

public final class WebHelper {
    public static final String VIP_URL = "https://app.example/home?version=0.3";
    public static final WebHelper INSTANCE = new WebHelper();

    public static void showWeb(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra(WebHelper.ARG_URL, url);
        intent.putExtra(WebHelper.ARG_TITLE, title);
        intent.setClass(context, WebAActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same extras as showWeb but opens WebImgActivity.
     */
    public final void showCustomerWeb(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra(WebHelper.ARG_URL, url);
        intent.putExtra(WebHelper.ARG_TITLE, title);
        intent.setClass(context, WebImgActivity.class);
        context.startActivity(intent);
    }

    public final void showWeb(Context context, String url, String title, WebLoadCallBack callBack) {
        // Set before startActivity because the activity only reads the static field; a second call
        // replaces the earlier callback.
        WebAActivity.Companion.setWebLoadCallBack(callBack);
        Intent intent = new Intent(context, WebAActivity.class);
        intent.putExtra(WebHelper.ARG_URL, url);
        intent.putExtra(WebHelper.ARG_TITLE, title);
        context.startActivity(intent);
    }

    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_HIDE_TITLE = "hide_title";

    /**
     * Hooks for the load lifecycle: before loading, on completion and on error with a message.
     */
    public interface WebLoadCallBack {
        void loadComplete(String url);

        void loadBefore(String url);

        void loadError(String error);
    }

    /**
     * No-op implementation so a caller can override only the hooks it needs.
     */
    public static final class SimpleWebLoadCallBack implements WebLoadCallBack {
        public SimpleWebLoadCallBack() {
        }

        @Override
        public void loadError(String error) {
        }

        @Override
        public void loadBefore(String url) {
        }

        @Override
        public void loadComplete(String url) {
        }
    }

}
