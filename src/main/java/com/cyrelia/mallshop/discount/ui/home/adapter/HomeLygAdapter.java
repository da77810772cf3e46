/*
 * List adapter that binds each JdGoodListBean to the adapter_ldz item layout by loading the item's
 * main picture into a rounded-corner remote image view. BaseQuickAdapter calls convert for each
 * row it binds, and the LoadMoreModule interface adds the library's load-more support. The stored
 * Context converts the 107dp image size to pixels.
 */
package com.cyrelia.mallshop.discount.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.JdGoodListBean;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import org.jetbrains.annotations.NotNull;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.chad.library.adapter.base.module.LoadMoreModule;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class HomeLygAdapter extends BaseQuickAdapter<JdGoodListBean, BaseViewHolder> implements LoadMoreModule {

    public Context mContext;

    public HomeLygAdapter(@NotNull Context mContext) {
        // Passing null as the data list starts the adapter empty; items are supplied later through
        // the base adapter.
        super(R.layout.adapter_ldz, null);
        this.mContext=mContext;
    }

    public Context getMContext() {
        return mContext;
    }

    public void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder holder, JdGoodListBean item) {
        RemoteRoundCornerImageView iv_logo = (RemoteRoundCornerImageView) holder.getView(R.id.iv_logo);
        iv_logo.setDefaultImageResource(R.drawable.ic_default);
        iv_logo.setErrorImageResource(R.drawable.ic_net_error);
        // The placeholder and error drawables and the 4px corner radius with zero margin are set
        // on every bind, before loadImage, so a recycled view gets the same settings.
        iv_logo.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));

        // The target size is 107dp converted to pixels with the held Context, for example 321px on
        // a screen with density 3.
        iv_logo.loadImage(item.getGoodsMainPicture(), UIUtil.dip2px(mContext,107.0));
    }

}
