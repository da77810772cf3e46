/*
 * Runs the first step of account deletion. initData sets up the top bar and title, and initView
 * wires the buttons. Back and the previous button close the screen. The next button opens
 * HCancelAccountConfirmActivity, but only after checkAgree finds the agreement image selected. The
 * reminder link opens a web page, and tapping the image toggles its selected state. The activity
 * registers with EventBus in initView and unregisters in onDestroy, so a FinshActivitMsg with tag
 * -1 posted from a later step closes it on the main thread.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

import app.mall.net.LoginExtKt;
import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.Pair;

/**
 * 注销账号
 */
public final class HCancelAccountActivity extends HBaseActivity {
    @Override
    public int setLayoutId() {
        return 2131427437;
    }
    @Override
    public void initData() {
        // The status bar padding and dark mode are applied to the shared top bar layout before the
        // title text is filled in.
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        HStatusBarUtil.INSTANCE.darkMode(HCancelAccountActivity.this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "tv_title");
        tvTitle.setText("注销账号");
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here is what lets onEvent receive the finish message. The matching
        // unregister in onDestroy stops EventBus from keeping a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        HRxUtils hRxUtils = HRxUtils.INSTANCE;
        TextView tvUp = (TextView) findViewById(R.id.tv_up);
        Intrinsics.checkNotNullExpressionValue(tvUp, "tv_up");
        // Clicks go through HRxUtils.doubleClick instead of a plain listener. The previous button
        // behaves the same as back.
        hRxUtils.doubleClick(tvUp, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                finish();
            }
        });
        HRxUtils hRxUtils2 = HRxUtils.INSTANCE;
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        Intrinsics.checkNotNullExpressionValue(tvNext, "tv_next");
        hRxUtils2.doubleClick(tvNext, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                //判断协议是否勾选
                if (!checkAgree()) {
                    // checkAgree has already shown the toast when the box is unchecked, so this
                    // only stops navigation.
                    return;
                }
                // No extras are passed, since the empty Pair array adds none. This screen stays on
                // the stack until a tag -1 message finishes it.
                AnkoInternals.internalStartActivity(HCancelAccountActivity.this, HCancelAccountConfirmActivity.class, new Pair[0]);
            }
        });
        HRxUtils hRxUtils3 = HRxUtils.INSTANCE;
        TextView tvRemind = (TextView) findViewById(R.id.tv_remind);
        Intrinsics.checkNotNullExpressionValue(tvRemind, "tv_remind");
        hRxUtils3.doubleClick(tvRemind, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Opens the reminder page in the in-app web view, with the reminder title as the
                // page heading.
                WebHelper.INSTANCE.showWeb(HCancelAccountActivity.this, "http://h5.vendor.example/agreement/app/logout.html", "账户注销重要提醒");
            }
        });
        ((ImageView) findViewById(R.id.iv_select_agree)).setOnClickListener(view -> {
            ImageView imageView = (ImageView) findViewById(R.id.iv_select_agree);
            Intrinsics.checkNotNullExpressionValue(imageView, "iv_select_agree");
            // The view's selected flag is the only record of agreement. checkAgree reads this
            // flag, and nothing else stores it.
            boolean isStaus = imageView.isSelected();
            ((ImageView) findViewById(R.id.iv_select_agree)).setSelected(!isStaus);
        });
    }


    /**
     * 检查账户注销重要提醒是否勾选
     */
    public final boolean checkAgree() {
        // Shows a toast when the image is not selected, then returns the selected flag. For
        // example, an unchecked box gives the toast and false, and a checked box gives true with
        // no toast.
        ImageView ivAgree = (ImageView) findViewById(R.id.iv_select_agree);
        Intrinsics.checkNotNullExpressionValue(ivAgree, "iv_select_agree");
        if (!ivAgree.isSelected()) {
            LoginExtKt.showShortToast("请先勾选账户注销重要提醒");
        }
        ImageView ivAgree2 = (ImageView) findViewById(R.id.iv_select_agree);
        Intrinsics.checkNotNullExpressionValue(ivAgree2, "iv_select_agree");
        return ivAgree2.isSelected();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FinshActivitMsg finshActivitMsg) {
        Intrinsics.checkNotNullParameter(finshActivitMsg, "finshActivitMsg");
        // Only tag -1 closes this screen. Any other tag is ignored here.
        if (finshActivitMsg.getTag() ==-1) {
            finish();
        }
    }
}
