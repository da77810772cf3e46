/*
 * Binds each goods record to a single rounded image, the goods strip that ShopAdapter nests in
 * every shop row. The placeholder, error image and corner transformation are set on each bind
 * before the image is loaded.
 */
package com.cyrelia.mallshop.discount.ui.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.Goods;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class ShopIconAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    public Context mContext;

    public ShopIconAdapter(Context mContext) {
        // The layout resource is h_item_shop_iocn, and the null data list leaves the adapter empty
        // until ShopAdapter supplies the goods.
        super(R.layout.h_item_shop_iocn, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Goods item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        RemoteImageView remoteImageView = (RemoteRoundCornerImageView) holder.getView(2131231481);
        remoteImageView.setDefaultImageResource(2131558456);
        remoteImageView.setErrorImageResource(2131558459);
        remoteImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        // 63 dp is converted at the stored context's density, e.g. 189 px at density 3, and passed
        // together with the goods image address.
        remoteImageView.loadImage(item.getGoodsImg(), UIUtil.dip2px(this.mContext, 63.0d));
    }
}
