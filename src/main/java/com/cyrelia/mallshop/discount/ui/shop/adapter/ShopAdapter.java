/*
 * Binds each shop record into a list row: a merchant image, the merchant name and two horizontal
 * nested lists. One nested list shows tag strings through ShopTagAdapter, and the other shows
 * goods images through ShopIconAdapter. Tapping a goods image opens HShopGoodsListActivity for
 * that shop, passing its name as "title" and its id as "merchantId". The stored context handles
 * sizing, layout managers and starting that activity, while the nested adapters are built from the
 * base adapter's getContext.
 */
package com.cyrelia.mallshop.discount.ui.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.Goods;
import com.cyrelia.mallshop.discount.bean.ShopBean;
import com.cyrelia.mallshop.discount.ui.shop.HShopGoodsListActivity;
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView;
import com.cyrelia.mallshop.discount.view.RemoteImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {
    /**
     * Set by the constructor and replaceable through setMContext. Both reject null through the
     * Kotlin parameter checks.
     */
    public Context mContext;

    public ShopAdapter(Context mContext) {
        // The row layout is given as a raw resource id, and the null data list leaves the adapter
        // empty until items are set.
        super(2131427559, null);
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
    public void convert(BaseViewHolder holder, ShopBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        RemoteImageView remoteImageView = (RemoteCircleImageView) holder.getView(2131231481);
        remoteImageView.setDefaultImageResource(2131558456);
        remoteImageView.setErrorImageResource(2131558459);
        remoteImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        // 43 dp converted at the stored context's density, e.g. 129 px at density 3, passed
        // together with the merchant image address.
        remoteImageView.loadImage(item.getMerchantImg(), UIUtil.dip2px(this.mContext, 43.0d));
        holder.setText(R.id.tv_shop_name, item.getMerchantName());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_item_shop_tag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new layout manager and a new adapter are created on every bind, so a recycled row
        // drops whatever the previous shop put in its nested lists.
        BaseQuickAdapter<String, BaseViewHolder> shopTagAdapter = new ShopTagAdapter(getContext());
        recyclerView.setAdapter(shopTagAdapter);
        // toMutableList copies the tag list into a new list for the nested adapter, so changes
        // made through the adapter do not reach the shop record's own list.
        shopTagAdapter.setNewInstance(CollectionsKt.toMutableList(item.getLableList()));
        // Once filled, the tag list suppresses its layout and scroll calls until suppression is
        // turned off again.
        recyclerView.suppressLayout(true);
        RecyclerView recyclerView2 = (RecyclerView) holder.getView(R.id.rv_item_shop_good);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.mContext);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView2.setLayoutManager(layoutManager2);
        BaseQuickAdapter<Goods, BaseViewHolder> shopIconAdapter = new ShopIconAdapter(getContext());
        recyclerView2.setAdapter(shopIconAdapter);
        shopIconAdapter.setNewInstance(CollectionsKt.toMutableList(item.getGoodsList()));
        // The listener ignores which goods position was tapped: every position opens the same
        // shop's goods list.
        shopIconAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                Intent intent = new Intent();
                // item is the shop bound in this call, so the listener set on a recycled row
                // carries the current shop, not the previous one.
                intent.putExtra("title", item.getMerchantName());
                intent.putExtra("merchantId", item.getMerchantId());
                intent.setClass(ShopAdapter.this.getMContext(), HShopGoodsListActivity.class);
                ShopAdapter.this.getMContext().startActivity(intent);
            }
        });
    }
}
