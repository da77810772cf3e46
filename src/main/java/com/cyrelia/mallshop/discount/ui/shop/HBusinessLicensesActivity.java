/*
 * Shows the first business-licence image of the shop record passed in the launching intent under
 * "data", below a header padded for the status bar with a fixed title. All setup runs in initView,
 * initData is empty, and the back arrow closes the screen.
 */
package com.cyrelia.mallshop.discount.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class HBusinessLicensesActivity extends HBaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.h_activity_business_licenses;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        HStatusBarUtil hStatusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        Intrinsics.checkNotNullExpressionValue(topLayout, "rl_top");
        // The top bar is padded for the status bar before dark mode is applied, so its content
        // sits below the system bar.
        hStatusBarUtil.setPaddingSmart(this, topLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
        textView.setText("营业执照");
        ShopGoodsDetailBean data = (ShopGoodsDetailBean) getIntent().getParcelableExtra("data");
        // With an empty licence list, the image view keeps whatever its layout defines. Only index
        // 0 is ever loaded, and any further entries are ignored.
        if (!data.getBusinessLicenses().isEmpty()) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_business_licenses);
            Glide.with(this).load(data.getBusinessLicenses().get(0)).into(imageView);
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // finish ends this screen and returns to the one that launched it, such as the
                // shop introduction screen.
                HBusinessLicensesActivity.this.finish();
            }
        });
    }
}
