/*
 * Binds each FootprintReportListBean, one date group, to a row. The row shows the date with "-"
 * turned into "." and a nested vertical list of its goods drawn by FootprintGoodsAdapter. Tapping
 * a good opens HGoodDetailActivity with that good's id, category id and mall type. The click
 * listener captures the bound item, so a position in the nested list maps straight into that
 * item's goods list.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FootprintReportGoods;
import com.cyrelia.mallshop.discount.bean.FootprintReportListBean;
import com.cyrelia.mallshop.discount.ui.mall.HGoodDetailActivity;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import org.jetbrains.anko.internals.AnkoInternals;

public final class FootprintAdapter extends BaseQuickAdapter<FootprintReportListBean, BaseViewHolder> {
    public Context mContext;

    public FootprintAdapter(Context context) {
        super(2131427537);
        this.mContext = context;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, FootprintReportListBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The date is written only when it is non-empty, and each "-" becomes ".".
        if (item.getFootprintDate() != null && item.getFootprintDate().length() > 0 ) {
            holder.setText(R.id.tv_footPrint_date, StringsKt.replace(item.getFootprintDate(), "-", ".", false));
        }

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_item_footprint);
        // Each bind creates a new layout manager and a new nested adapter, so a recycled row never
        // shows the previous group's goods.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        BaseQuickAdapter adapter = new FootprintGoodsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The nested adapter receives a mutable copy of the goods list made by toMutableList. The
        // tap index is used against the original list, which has the same order.
        adapter.setNewInstance(CollectionsKt.toMutableList(item.getGoodsList()));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int post) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // The size check keeps the get call from running on a missing or empty goods list.
                // Position post is the index of the tapped good in the nested adapter.
                if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
                    // The three extras are read by the detail screen under the keys goodid,
                    // categoryId and platformType. All three come from the same tapped good.
                    AnkoInternals.internalStartActivity(getMContext(), HGoodDetailActivity.class, new Pair[]{new Pair("goodid", ((FootprintReportGoods) item.getGoodsList().get(post)).getGoodsId()),
                            new Pair("categoryId", ((FootprintReportGoods) item.getGoodsList().get(post)).getCategoryId()),
                            new Pair("platformType", ((FootprintReportGoods) item.getGoodsList().get(post)).getMallType())});
                }
            }
        });
    }
}
