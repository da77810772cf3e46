/*
 * Template for the app's dialog fragments: subclasses supply the layout and initView, and may
 * change the dim, the opening animation and the window layout. onCreateView inflates,
 * onViewCreated binds and starts the optional animation, and onStart styles the window, with
 * setupWindow running last. The listener and the outside-tap choice are plain fields, so they are
 * set before the dialog is shown.
 */
package app.discount.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Centred dialog built from getLayoutId(); initView binds it once the view exists. The listener
 * hears the dialog's buttons, and onCancel when the dialog is cancelled by back or a tap outside.
 */
public abstract class BaseDialog extends DialogFragment {
    @Nullable
    private TbAuthorDialogListener.AuthCallback listener;
    /**
     * Null means not set; onStart then falls back to isCancelable().
     */
    @Nullable
    private Boolean cancelOnTouchOutside;

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * An anim resource played on the content when the dialog opens; 0 for none.
     */
    public int getAnimationRes() {
        return 0;
    }

    @Nullable
    public TbAuthorDialogListener.AuthCallback getListener() {
        return listener;
    }

    public void setListener(@Nullable TbAuthorDialogListener.AuthCallback listener) {
        this.listener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    /**
     * Tagged with the class's simple name, for example "TipDialog".
     */
    public void show(@NonNull FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here: the fragment adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the animation starts on them.
        initView(view, savedInstanceState);
        if (getAnimationRes() != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), getAnimationRes()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog exists when the fragment is not shown as a dialog, so nothing is styled.
        if (getDialog() == null) {
            return;
        }
        // Example: with nothing set and cancelable true, an outside tap cancels;
        // setCancelOnTouchOutside(false) turns that off while back still cancels.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside != null ? cancelOnTouchOutside : isCancelable());
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(getDimAmount());
            // Called after the background and the dim are set, so a subclass only decides
            // placement and size.
            setupWindow(window);
        }
    }

    protected void setupWindow(@NonNull Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs for back or an outside tap, not for dismiss(), so buttons that call dismiss() report on
     * their own.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Finds a view of the dialog's content; null while it has none.
     */
    @Nullable
    public View _$_findCachedViewById(int id) {
        // Searched afresh on each call; nothing is stored, which is why the clear method has no
        // work.
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
