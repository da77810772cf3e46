package com.cyrelia.mallshop.discount.ui.base;

import androidx.lifecycle.ViewModel;

/**
 * HBaseFragment with a view model: initVM() supplies it and startObserve() registers the observers
 * before initView and initData run.
 */
public abstract class HBaseVMFragment<VM extends ViewModel> extends HBaseFragment {
    private VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public void startObserve() {
    }

    @Override
    protected void initFragment() {
        mViewModel = initVM();
        startObserve();
        super.initFragment();
    }
}
