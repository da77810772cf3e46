/*
 * Shows a fixed guide screen with no loaded data. initView applies the status-bar utility to the
 * top bar, sets the title text and makes the back icon finish the activity. initData is empty.
 */
package com.cyrelia.mallshop.discount.ui.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

/**
 * 新手攻略
 */
public final class NoviceIntroductionActivity extends BaseActivity {
    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return 2131427393;
    }

    @Override
    public void initView(Bundle bundle) {
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        statusBarUtil.setPaddingSmart(this, rl_top);
        HStatusBarUtil.INSTANCE.darkMode(this);
        // The title is set in code rather than taken from the layout.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新手攻略");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Finishing removes this screen and returns to whatever started it; no result is
                // set.
                NoviceIntroductionActivity.this.finish();
            }
        });
    }
}
