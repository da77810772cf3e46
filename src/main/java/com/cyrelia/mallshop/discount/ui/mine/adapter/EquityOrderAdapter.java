/*
 * Binds an order Record to a list row. The row gets a rounded product image, the type name, the
 * order number, the payment time, the amount, the order kind and a status label. Order type 0 is
 * treated as a top-up order and shows the account. Any other value, including null, is treated as
 * a card-key order and shows the expiry time. Date strings have each "-" replaced by "." before
 * display, and empty dates clear their view.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.Record;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class EquityOrderAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {
    public Context mContext;

    public EquityOrderAdapter(Context context) {
        super(2131427534);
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
    public void convert(BaseViewHolder holder, Record item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        RemoteImageView remoteRoundCornerImageView_item_equity_order_iv = (RemoteRoundCornerImageView) holder.getView(R.id.remoteRoundCornerImageView_item_equity_order_iv);
        // Sets the placeholder and error images before loading, so a slow or failed load still
        // shows an image.
        remoteRoundCornerImageView_item_equity_order_iv.setDefaultImageResource(2131558456);
        remoteRoundCornerImageView_item_equity_order_iv.setErrorImageResource(2131558459);
        // Rounds all four corners with radius 4 and margin 0.
        remoteRoundCornerImageView_item_equity_order_iv.setTransformation(new RoundedCornersTransformation(4,0, RoundedCornersTransformation.CornerType.ALL));
        // The 110 dp target size is converted to pixels for the current screen density before the
        // image loads.
        remoteRoundCornerImageView_item_equity_order_iv.loadImage(item.getImgUrl(), UIUtil.dip2px(mContext, 110.0d));
        holder.setText(R.id.tv_item_equity_order_title, item.getTypeName());
        holder.setText(R.id.tv_item_equity_order_no, "订单号：" + item.getOrderNo());
        // The time is only written when non-empty, after ItemRequestBuilder.replace swaps "-" for
        // ".". Otherwise the view is cleared.
        if(item.getCompleteTime()!=null &&(item.getCompleteTime().length()>0)) {
            holder.setText(R.id.tv_item_equity_order_time, "支付时间："+ StringsKt.replace(item.getCompleteTime(),"-",".", false));
        } else {
            holder.setText(R.id.tv_item_equity_order_time, "");
        }
        holder.setText(R.id.tv_item_equity_order_money, "¥" + item.getAmount());
        Integer orderType = item.getOrderType();
        // A null order type falls into this branch together with every non-zero value. For
        // example, types null, 1 and 2 all show the card-key label, and only 0 reaches the top-up
        // branch.
        if (orderType == null || orderType.intValue() != 0) {
            holder.setText(R.id.tv_item_equity_order_orderType, "卡密订单");
            // The expiry view is cleared when the time is empty, so a recycled row does not show
            // an old value.
            if(item.getValidTime()!=null &&(item.getValidTime().length()>0)) {
                holder.setText(R.id.tv_item_equity_order_expiryData, "到期时间："+StringsKt.replace(item.getValidTime(),"-",".", false));
            } else {
                holder.setText(R.id.tv_item_equity_order_expiryData, "");
            }
        } else {
            holder.setText(R.id.tv_item_equity_order_orderType, "充值订单");
                holder.setText(R.id.tv_item_equity_order_expiryData,"充值账号："+ item.getAccount());
        }
        // The status is cleared first, so a row reused from another order keeps no stale label
        // when the status matches none of the three cases.
        holder.setText(R.id.tv_item_equity_order_status, "");
        String orderStatus = item.getOrderStatus();
        if (orderStatus != null) {
            // The hash test narrows the match, and equals confirms it, because different strings
            // can share a hash. A null status, or one other than SUCCESS, FAILURE or RECHARGE,
            // leaves the status text empty.
            int hashCode = orderStatus.hashCode();
            if (hashCode != -1149187101) {
                if (hashCode != -368591510) {
                    if (hashCode == -23564633 && orderStatus.equals("RECHARGE")) {
                        holder.setText(R.id.tv_item_equity_order_status, "充值中");
                    }
                } else if (orderStatus.equals("FAILURE")) {
                    holder.setText(R.id.tv_item_equity_order_status, "购买失败");
                }
            } else if (orderStatus.equals("SUCCESS")) {
                holder.setText(R.id.tv_item_equity_order_status, "购买成功");
            }
        }
    }
}
