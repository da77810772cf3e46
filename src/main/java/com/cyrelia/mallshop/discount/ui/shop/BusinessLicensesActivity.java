package com.cyrelia.mallshop.discount.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean;
import com.cyrelia.mallshop.discount.ui.base.BaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 营业执照
 */
public final class BusinessLicensesActivity extends BaseActivity {

    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return 2131427363;
    }

    @Override
    public void initView(Bundle bundle) {
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("营业执照");
        ShopGoodsDetailBean data = (ShopGoodsDetailBean) getIntent().getParcelableExtra("data");
        if (!data.getBusinessLicenses().isEmpty()) {
            Glide.with(this).load(data.getBusinessLicenses().get(0)).into((ImageView) findViewById(R.id.iv_business_licenses));
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessLicensesActivity.this.finish();
            }
        });
    }
}
