/*
 * Shows the static account deletion reminder screen. initView makes the back button close it.
 * initData pads the top bar for the status bar, switches to dark mode and sets the title. The
 * screen has no other behavior.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * 账户注销重要提醒
 */
public final class HCancellationReminderActivity extends HBaseActivity {
    /**
     * 初始化布局
     */
    @Override
    public int setLayoutId() {
        return 2131427439;
    }

    /**
     * 初始化点击
     */
    @Override
    public void  initView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
    }

    /**
     * 初始化数据
     */
    @Override
    public void  initData() {
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        HStatusBarUtil.INSTANCE.darkMode(HCancellationReminderActivity.this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "tv_title");
        tvTitle.setText("账户注销重要提醒");
    }
}
