package com.cyrelia.mallshop.discount.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * BaseActivity with a view model: initVM() supplies it before the screen is built, startObserve()
 * registers the observers, then initView and initData run as in BaseActivity.
 */
public abstract class BaseVMActivity<VM extends ViewModel> extends BaseActivity {
    private VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public void startObserve() {
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mViewModel = initVM();
        startObserve();
        super.initActivity(savedInstanceState);
    }
}
