/*
 * Screen that only supplies a fixed layout resource to its base activity and leaves view setup and
 * data loading empty.
 */
package com.cyrelia.mallshop.discount.ui.mall;

import android.os.Bundle;

import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;

public class HBCSecurityActivity extends HBaseActivity {

    @Override
    public int setLayoutId() {
        return 2131427434;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

}
