/*
 * Shows a shop's introduction from the record passed in the launching intent under "data": a
 * rounded merchant image, the merchant name in two views and its main business line. Tapping the
 * licence row forwards the same record, under the same "data" key, to HBusinessLicensesActivity,
 * which reads it back from there. The back arrow closes the screen. All setup runs in initView,
 * and initData is empty.
 */
package com.cyrelia.mallshop.discount.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class HShopIntroductionActivity extends HBaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.h_activity_shop_intra;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        HStatusBarUtil hStatusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        Intrinsics.checkNotNullExpressionValue(topLayout, "rl_top");
        hStatusBarUtil.setPaddingSmart(this, topLayout);
        HStatusBarUtil.INSTANCE.darkMode(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
        textView.setText("店铺介绍");
        // data is read once here and captured by the licence-row listener below, so each later tap
        // forwards this same object.
        ShopGoodsDetailBean data = (ShopGoodsDetailBean) getIntent().getParcelableExtra("data");
        RemoteImageView remoteImageView = (RemoteRoundCornerImageView) findViewById(R.id.iv_good_img);
        remoteImageView.setDefaultImageResource(2131558456);
        remoteImageView.setErrorImageResource(2131558459);
        // Corner radius 4 and margin 0 on all corners, the same settings the shop list adapters
        // use.
        remoteImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        // The second argument is 74 dp converted to pixels for this screen's density, e.g. 74 × 3
        // = 222 px on a density-3 device. It is passed together with the merchant image address.
        remoteImageView.loadImage(data.getMerchantImg(), UIUtil.dip2px(this, 74.0d));
        TextView shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        Intrinsics.checkNotNullExpressionValue(shopNameView, "tv_shop_name");
        shopNameView.setText(data.getMerchantName());
        TextView goodNameView = (TextView) findViewById(R.id.tv_good_name);
        Intrinsics.checkNotNullExpressionValue(goodNameView, "tv_good_name");
        // The main-business text is built by plain string concatenation after the fixed prefix
        // "主营：".
        goodNameView.setText("主营：" + data.getBusiness());
        TextView shopNameBaseView = (TextView) findViewById(R.id.tv_shop_name_base);
        Intrinsics.checkNotNullExpressionValue(shopNameBaseView, "tv_shop_name_base");
        // The same merchant name is also written to a second view, tv_shop_name_base, besides the
        // one in tv_shop_name.
        shopNameBaseView.setText(data.getMerchantName());
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HShopIntroductionActivity.this.finish();
            }
        });
        ((RelativeLayout) findViewById(R.id.rl_business_licenses)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent startIntent = new Intent(HShopIntroductionActivity.this, HBusinessLicensesActivity.class);
                // The key must stay "data" because HBusinessLicensesActivity reads the record back
                // with getParcelableExtra("data").
                startIntent.putExtra("data", data);
                HShopIntroductionActivity.this.startActivity(startIntent);
            }
        });
    }
}
