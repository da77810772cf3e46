/*
 * Static reminder screen whose only interaction is the back icon, which closes it. The status bar
 * padding, dark mode and title are applied in initData, not initView.
 */
package com.cyrelia.mallshop.discount.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

public final class CancellationReminderActivity extends BaseActivity {
    @Override
    public void initData() {
        // Adjusts the top bar padding through HStatusBarUtil first, then sets the status bar to
        // dark mode.
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("账户注销重要提醒");
    }

    @Override
    public void initView(Bundle bundle) {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                CancellationReminderActivity.this.finish();
            }
        });
    }

    @Override
    public int setLayoutId() {
        return 2131427366;
    }
}
