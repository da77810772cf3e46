/*
 * Shows a transparent, undimmed dialog and posts a timer on the main looper that closes it
 * SHOW_MILLIS later; when the context is a LifecycleOwner, an observer also closes it on
 * ON_DESTROY and cancels the timer. Both paths end in dismiss(), which unregisters the observer
 * and dismisses only a showing dialog.
 */
package com.cyrelia.mallshop.discount.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyrelia.mallshop.discount.R;

/**
 * Loading HUD shown while a screen or tab builds. Callers never dismiss it: it closes by itself
 * after {@link #SHOW_MILLIS}, or sooner when its activity is destroyed.
 */
public final class ProgressHelper {
    /**
     * 800 ms, counted from each show() call.
     */
    static final long SHOW_MILLIS = 800L;

    private final Dialog dialog;
    private boolean cancelable = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in the destroy observer can find and cancel
     * exactly this posted timer.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    // The activity's lifecycle, when it has one: its destruction closes the HUD at once.
    private Lifecycle lifecycle;
    private final LifecycleEventObserver destroyObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Removing the timer first keeps it from running dismiss() again after the
                // activity is gone.
                handler.removeCallbacks(dismissRunnable);
                dismiss();
            }
        }
    };

    private ProgressHelper(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress_hud);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background and zero dim leave only the HUD layout visible over the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        // With a plain Context there is no lifecycle, and only the timer closes the HUD.
        if (context instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) context).getLifecycle();
        }
    }

    public static ProgressHelper create(Context context) {
        return new ProgressHelper(context);
    }

    public void setCancelable(boolean cancelable) {
        // Kept in a field as well, because isCancelable reports this value rather than asking the
        // dialog.
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void show() {
        // Each call posts another timer; two calls 100 ms apart close the HUD at the first timer,
        // 800 ms after the first call.
        dialog.show();
        if (lifecycle != null) {
            lifecycle.addObserver(destroyObserver);
        }
        handler.postDelayed(dismissRunnable, SHOW_MILLIS);
    }

    private void dismiss() {
        if (lifecycle != null) {
            lifecycle.removeObserver(destroyObserver);
        }
        // This check makes a late or repeated dismiss do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
