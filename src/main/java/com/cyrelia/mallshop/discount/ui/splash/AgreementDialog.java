/*
 * Shows a modal consent dialog whose text holds two tappable links, which open the user agreement
 * and privacy pages, plus agree and cancel buttons. Companion.showAgreementDialog builds the
 * dialog, stores the callback and the owner activity, then shows it. onCreate sets up the window
 * and then calls initView, which builds the styled text and wires both buttons to the callback.
 * Outside touches do not close it, and the back key finishes the owner activity rather than only
 * closing the dialog.
 */
package com.cyrelia.mallshop.discount.ui.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;

public final class AgreementDialog extends Dialog {
    public static final Companion Companion = new Companion();

    public AgreementDialog(Context context, int i) {
        super(context, i);
    }

    /**
     * Receives the button outcomes; Companion sets it before show, so it is in place before any
     * click can arrive.
     */
    public AgreementCallBack mCallBack;

    public AgreementDialog(Context context) {
        super(context);
    }

    private final void initView() {

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        // A highlight color of zero is transparent, so tapping a link span leaves no colored
        // flash.
        tvAgreement.setHighlightColor(0);

        SpanUtils utils = SpanUtils.with(
                (TextView) findViewById(R.id.tv_agreement));
        utils.append("   尊敬的用户，感谢您使用" + getContext().getString(R.string.app_name) + "，在使用前请您务必审阅");
        // Each setForegroundColor and setClickSpan call styles the segment appended just before
        // it, so these calls must follow their append.
        utils.append("《用户协议》");
        utils.setForegroundColor(Color.parseColor("#DB6E1B"));
        utils.setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Helper helper = Helper.INSTANCE;
                        Context context = getContext();
                        helper.showAgreement(context);
                    }

                    // Forces the link color and drops the underline that ClickableSpan draws by
                    // default.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#DB6E1B"));
                        ds.setUnderlineText(false);
                    }
                });
        utils.append("和");
        utils.append("《隐私政策》");
        utils.setForegroundColor(Color.parseColor("#DB6E1B"));
        utils.setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Helper helper = Helper.INSTANCE;
                        Context context = getContext();
                        helper.showPrivacy(context);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#DB6E1B"));
                        ds.setUnderlineText(false);
                    }
                });
        utils.append("内的所有条款，我们会在协议允许的范围内合理安全地使用您的信息");
        // Writes the assembled spannable into the TextView passed to SpanUtils.with.
        utils.create();
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike agree, this leaves the dialog showing, and the callback decides what
                // happens next.
                mCallBack.onDelay();
            }
        });

        TextView tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                mCallBack.onAgree();
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(2131427488);
        // The dialog's own code closes it only through agree, or through the back key finishing
        // the activity.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A transparent window background, so only the layout's own drawing is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Window window2 = getWindow();
        // The width fills the screen and the height wraps the content.
        window2.setLayout(-1, -2);
        // Must run after setContentView, because the findViewById calls in initView need the
        // inflated layout.
        initView();
    }

    // The back key closes the owning activity; every key event is consumed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no owner activity, the back key is still consumed and nothing happens.
        if (keyCode == 4) {
            Activity ownerActivity = getOwnerActivity();
            if (ownerActivity != null) {
                dismiss();
                ownerActivity.finish();
            }
        }
        return true;
    }

    public final void setCallBack(AgreementCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface AgreementCallBack {
        void onAgree();
        void onDelay();
    }

    public static final class Helper {
        public static final Helper INSTANCE = new Helper();

        /**
         * Each method opens a fixed web address with its own title through WebHelper.
         */
        public final void showAgreement(Context context) {
            WebHelper.INSTANCE.showWeb(context, "http://h5.agreements.example/agreement/app/useragreement.html", "用户协议");
        }

        public final void showPrivacy(Context context) {
            WebHelper.INSTANCE.showWeb(context, "http://h5.agreements.example/agreement/app/privacy.html", "隐私协议");
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public final void showAgreementDialog(Activity activity, AgreementCallBack agreementCallBack) {

            // A null activity yields no dialog, so the call does nothing.
            AgreementDialog agreementDialog = activity != null ? new AgreementDialog(activity) : null;
            if (agreementDialog != null) {
                agreementDialog.setCallBack(agreementCallBack);
                // onKeyDown relies on this owner to finish the activity when back is pressed.
                agreementDialog.setOwnerActivity(activity);
                agreementDialog.show();
            }
        }
    }
}
