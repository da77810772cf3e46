/*
 * Renders the right-hand list of sections. Each ScrollRightBean shows its title above a nested
 * three-column grid, driven by a new EnjoyLifePageAdapter holding the section's BizChannel list. A
 * tap on a grid cell looks up that channel by position and opens its link according to its link
 * type. Navigation uses the context given to the constructor, while the layout manager and inner
 * adapter use the base adapter's getContext().
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.BizChannel;
import com.cyrelia.mallshop.discount.bean.ScrollRightBean;
import com.cyrelia.mallshop.discount.ui.wb.WebHelper;
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity;
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager;

import java.util.Collection;
import java.util.List;

import com.blankj.utilcode.util.SPUtils;
import app.mall.net.LoginExtKt;

public final class ScrollRightAdapter extends BaseQuickAdapter<ScrollRightBean, BaseViewHolder> {
    /**
     * The context used to start navigation from grid taps. Replacing it through setMContext
     * affects later taps, because the listener reads it at click time.
     */
    public Context mContext;

    public ScrollRightAdapter(Context mContext) {
        super(R.layout.item_enjoy_life_left_title, null);
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder holder, final ScrollRightBean item) {
        RecyclerView rlv = (RecyclerView) holder.getView(R.id.rlv_left_life);
        holder.setText(R.id.tv_title, item.getTitle());
        // A fresh layout manager and adapter are built on every bind. A recycled row therefore
        // never keeps the previous section's grid.
        rlv.setLayoutManager(new AutoGridLayoutManager(getContext(), 3));
        EnjoyLifePageAdapter mAdapter = new EnjoyLifePageAdapter(getContext());
        rlv.setAdapter(mAdapter);
        // The section's list becomes the inner adapter's data. Grid position n is therefore index
        // n of item.getBizChannel(), which the click handler relies on.
        mAdapter.setNewInstance(item.getBizChannel());
        // The listener captures this bind's item, so a tap always resolves against the section
        // shown in that row.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // These checks run before any get(position) call, so a null or empty list ends the
                // tap without lookup.
                if (item.getBizChannel() != null) {
                    List<BizChannel> bizChannel = item.getBizChannel();
                    Collection collection = bizChannel;
                    if (!collection.isEmpty()) {
                        // Link type 2: web page, 3: login-aware page, 0: image page with token
                        if (item.getBizChannel().get(position).getLinkType() == 2) {
                            // Uses the stored constructor context rather than the view's context.
                            Context context = ScrollRightAdapter.this.getMContext();
                            String str = item.getBizChannel().get(position).getLinkUrl();
                            WebHelper.INSTANCE.showWeb(context, str, item.getBizChannel().get(position).getBizChannelName());
                            return;
                        } else if (item.getBizChannel().get(position).getLinkType() == 3) {
                            LoginExtKt.openEnjoyUrl(ScrollRightAdapter.this.getMContext(), item.getBizChannel().get(position).getLinkUrl(), item.getBizChannel().get(position).getBizChannelName());
                            return;
                        } else if (item.getBizChannel().get(position).getLinkType() == 0) {
                            // The token is appended after a literal "?token=". For example, URL
                            // "/page" with stored token "abc" gives "/page?token=abc".
                            Intent intent = new Intent();
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(item.getBizChannel().get(position).getLinkUrl());
                            stringBuilder.append("?token=");
                            stringBuilder.append(SPUtils.getInstance().getString("token"));
                            intent.putExtra("url", stringBuilder.toString());
                            // Both extras are read by WebImgActivity, which is set as the explicit
                            // target below.
                            intent.putExtra("goToFlag", false);
                            intent.setClass(ScrollRightAdapter.this.getMContext(), WebImgActivity.class);
                            ScrollRightAdapter.this.getMContext().startActivity(intent);
                            return;
                        } else {
                            // Any other link type, such as 1, ignores the tap.
                            return;
                        }
                    }
                }
            }
        });
    }
}
