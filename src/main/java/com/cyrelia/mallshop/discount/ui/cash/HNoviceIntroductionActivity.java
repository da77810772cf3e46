/*
 * A static introduction screen. initView pads the top bar, switches the status bar to dark mode,
 * sets the title text and makes the back icon close the screen. initData does nothing.
 */
package com.cyrelia.mallshop.discount.ui.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

public final class HNoviceIntroductionActivity extends HBaseActivity {
    @Override
    public void initView(Bundle bundle) {
        // These lookups need the layout from setLayoutId to be in place before initView runs.
        // Otherwise findViewById returns null and the calls below throw.
        HStatusBarUtil hStatusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        hStatusBarUtil.setPaddingSmart(this, relativeLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("新手攻略");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // finish() closes only this activity, so the user returns to whichever screen
                // started it.
                HNoviceIntroductionActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return 2131427463;
    }
}
