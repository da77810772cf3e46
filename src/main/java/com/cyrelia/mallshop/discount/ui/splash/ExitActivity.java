package com.cyrelia.mallshop.discount.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyrelia.mallshop.discount.ui.base.BaseActivity;

/**
 * 退出
 */
public final class ExitActivity extends BaseActivity {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return 2131427359;
    }

    @Override
    public void initView(Bundle bundle) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExitActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }
}
