/*
 * First step of account cancellation. The user must tick the iv_select_agree box before tv_next
 * opens CancelAccountConfirmActivity. tv_remind opens the reminder text in a web view, and the
 * back icon or tv_up closes the screen. The activity stays registered on the default EventBus from
 * initView until onDestroy, so a FinshActivitMsg with tag -1 posted elsewhere closes it too.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import app.mall.net.LoginExtKt;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CancelAccountActivity extends BaseActivity {
    /**
     * Returns the box's selected state. When the box is unticked it also shows a short toast, so
     * callers only need to stop on false.
     */
    public final boolean checkAgree() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_select_agree);
        if (!imageView.isSelected()) {
            LoginExtKt.showShortToast("请先勾选账户注销重要提醒");
        }
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_select_agree);
        return imageView2.isSelected();
    }

    @Override
    public void initData() {
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("注销账号");
    }

    @Override
    public void initView(Bundle bundle) {
        // Paired with the unregister in onDestroy, so the bus drops its reference to this activity
        // when it is destroyed.
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                CancelAccountActivity.this.finish();
            }
        });
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        TextView textView = (TextView) findViewById(R.id.tv_up);
        rxUtils.doubleClick(textView, new HRxUtils.OnEvent() {

            @Override
            public void onEventClick() {
                CancelAccountActivity.this.finish();
            }
        });
        HRxUtils rxUtils2 = HRxUtils.INSTANCE;
        TextView textView2 = (TextView) findViewById(R.id.tv_next);
        rxUtils2.doubleClick(textView2, new HRxUtils.OnEvent() {

            @Override
            public void onEventClick() {
                // Moves on only when the box is ticked. The confirm screen is started without
                // extras.
                if (!CancelAccountActivity.this.checkAgree()) {
                    return;
                }
                AnkoInternals.internalStartActivity(CancelAccountActivity.this, CancelAccountConfirmActivity.class, new Pair[0]);
            }
        });
        HRxUtils rxUtils3 = HRxUtils.INSTANCE;
        TextView textView3 = (TextView) findViewById(R.id.tv_remind);
        rxUtils3.doubleClick(textView3, new HRxUtils.OnEvent() {

            @Override
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(CancelAccountActivity.this, "http://h5.shop.example/agreement/app/logout.html", "账户注销重要提醒");
            }
        });
        ((ImageView) findViewById(R.id.iv_select_agree)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Flips the selected flag in place. checkAgree reads this same flag, so the view's
                // selected state is the only record of agreement.
                ImageView imageView = (ImageView) CancelAccountActivity.this.findViewById(R.id.iv_select_agree);
                boolean selected = imageView.isSelected();
                ImageView imageView2 = (ImageView) CancelAccountActivity.this.findViewById(R.id.iv_select_agree);
                imageView2.setSelected(!selected);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FinshActivitMsg finshActivitMsg) {
        // Only tag -1 closes this screen. Any other tag leaves it open.
        if (finshActivitMsg.getTag() == -1) {
            finish();
        }
    }

    @Override
    public int setLayoutId() {
        return 2131427364;
    }
}
