package com.cyrelia.mallshop.discount.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * HBaseActivity with a view model: initVM() supplies it before the screen is built, startObserve()
 * registers the observers, then initView and initData run as in HBaseActivity.
 */
public abstract class HBaseVMActivity<VM extends ViewModel> extends HBaseActivity {
    private VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public void startObserve() {
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mViewModel = initVM();
        startObserve();
        super.initActivity(savedInstanceState);
    }
}
