/*
 * Shows the common questions screen. All setup happens in initView: it pads the top bar, sets the
 * title, closes on back and opens HFeedbackActivity from tv_commit. initData does nothing.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

public final class CommonProblemActivity extends BaseActivity {
    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return 2131427370;
    }

    @Override
    public void initView(Bundle bundle) {
        // Only the top bar padding is applied here. Unlike the account screens, no dark status bar
        // mode is set.
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("常见问题");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                CommonProblemActivity.this.finish();
            }
        });
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        TextView textView2 = (TextView) findViewById(R.id.tv_commit);
        // The feedback screen is started with a plain Intent and no extras. This screen is not
        // finished, so it stays beneath the feedback screen.
        rxUtils.doubleClick(textView2, new HRxUtils.OnEvent() {

            @Override
            public void onEventClick() {
                CommonProblemActivity commonProblemActivity = CommonProblemActivity.this;
                commonProblemActivity.startActivity(new Intent(commonProblemActivity, HFeedbackActivity.class));
            }
        });
    }
}
