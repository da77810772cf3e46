package app.discount.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * BaseDialog that sits at the bottom of the screen, full width.
 */
public abstract class BaseBottomDialog extends BaseDialog {

    @Override
    protected void setupWindow(@NonNull Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
