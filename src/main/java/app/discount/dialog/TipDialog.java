/*
 * Tip content is held in fields, so it can be set before or after the view exists. setContent
 * stores it and binds at once only when a view is present; otherwise initView binds it. Binding
 * fills the icon and the four text views and hides each empty one. type is stored for the caller
 * and not read here.
 */
package app.discount.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;

/**
 * Tip with a picture, a text, an extra line and up to two buttons (login prompt, coin exchange,
 * withdrawal started, authorisation failed). An empty text hides its view. OK reports onConfirm,
 * the cancel button onCancel; both close the dialog.
 */
public final class TipDialog extends BaseDialog {
    /**
     * 0 keeps the picture the layout already shows.
     */
    private int iconRes;
    @Nullable
    private String content;
    @Nullable
    private String okText;
    @Nullable
    private String cancelText;
    @Nullable
    private String extra;
    private int type;

    public static TipDialog newInstance() {
        TipDialog dialog = new TipDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(int iconRes, @Nullable String content, @Nullable String okText,
                           @Nullable String cancelText, @Nullable String extra) {
        this.iconRes = iconRes;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.extra = extra;
        // Before onCreateView the lookups would return null, so binding waits for initView.
        if (getView() != null) {
            bind();
        }
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        _$_findCachedViewById(R.id.tv_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getListener() != null) {
                    getListener().onConfirm();
                }
            }
        });
        _$_findCachedViewById(R.id.tv_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getListener() != null) {
                    getListener().onCancel();
                }
            }
        });
        // Picks up content set before the dialog was shown.
        bind();
    }

    private void bind() {
        ImageView icon = (ImageView) _$_findCachedViewById(R.id.iv_tip_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        setText((TextView) _$_findCachedViewById(R.id.tv_tip_content), content);
        setText((TextView) _$_findCachedViewById(R.id.tv_tip_extra), extra);
        // A null okText hides the OK button too; with cancelText also empty, the dialog has no
        // button left.
        setText((TextView) _$_findCachedViewById(R.id.tv_tip_ok), okText);
        setText((TextView) _$_findCachedViewById(R.id.tv_tip_cancel), cancelText);
    }

    private static void setText(TextView view, @Nullable String text) {
        view.setText(text);
        // Null and "" both count as empty and give GONE; a later non-empty text shows the view
        // again.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
