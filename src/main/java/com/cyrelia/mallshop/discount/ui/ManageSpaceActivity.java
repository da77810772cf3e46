/*
 * A screen with no view or data setup of its own. It only gives HBaseActivity a layout resource id
 * to show.
 */
package com.cyrelia.mallshop.discount.ui;

import android.os.Bundle;

import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;

public final class ManageSpaceActivity extends HBaseActivity {
    @Override
    public void initView(Bundle bundle) {
    }

    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return 2131427457;
    }
}
