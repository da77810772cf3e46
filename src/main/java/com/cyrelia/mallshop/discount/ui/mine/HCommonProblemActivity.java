/*
 * Shows the common questions screen, with its links to feedback. Unlike the sibling screens,
 * initData is empty and all setup happens in initView: top bar padding, the title, the back button
 * and the commit button. No dark status bar mode is applied here.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * 常见问题
 */
public final class HCommonProblemActivity extends HBaseActivity {
    /**
     * 初始化布局
     */
    @Override
    public int setLayoutId() {
        return 2131427441;
    }

    /**
     * 初始化数据
     */
    @Override
    public void  initData() {
    }

    /**
     * 初始化dianji
     */
    @Override
    public void  initView(Bundle savedInstanceState) {
        // The top bar padding is set here rather than in initData, because initData does nothing
        // in this class.
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "tv_title");
        tvTitle.setText("常见问题");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
        HRxUtils hRxUtils = HRxUtils.INSTANCE;
        TextView tvCommit = (TextView) findViewById(R.id.tv_commit);
        Intrinsics.checkNotNullExpressionValue(tvCommit, "tv_commit");
        // The commit button opens HFeedbackActivity with a plain Intent and no extras. This screen
        // stays open underneath.
        hRxUtils.doubleClick(tvCommit, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                startActivity(new Intent(HCommonProblemActivity.this,HFeedbackActivity.class));
            }
        });
    }
}
