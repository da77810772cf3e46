/*
 * Binds each order record into a row: a rounded goods image, the goods name, its spec after a
 * fixed prefix, a price whose currency sign and decimals get their own text size, and a shipping
 * status label chosen from a numeric code. A null or empty price clears the price view. Status
 * codes outside 1 to 3 leave the status view unchanged, so a recycled row keeps its earlier label.
 */
package com.cyrelia.mallshop.discount.ui.shop.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.ShopOrderBean;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class ShopOrderAdapter extends BaseQuickAdapter<ShopOrderBean, BaseViewHolder> {
    public Context mContext;

    public ShopOrderAdapter(Context mContext) {
        super(R.layout.h_item_shop_order_info, null);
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
    public void convert(BaseViewHolder holder, ShopOrderBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        RemoteImageView remoteImageView = (RemoteRoundCornerImageView) holder.getView(2131231444);
        remoteImageView.setDefaultImageResource(2131558456);
        remoteImageView.setErrorImageResource(2131558459);
        remoteImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        remoteImageView.loadImage(item.getGoodsImg(), UIUtil.dip2px(this.mContext, 74.0d));
        holder.setText(R.id.tv_order_good_name, item.getGoodsName());
        // The spec text is built by plain concatenation after the fixed prefix "规格：".
        holder.setText(2131233055, "规格：" + item.getGoodsSpecs());
        TextView textView = (TextView) holder.getView(R.id.tv_order_good_price);
        CharSequence charSequence = item.getGoodsPrice();
        // The price counts as empty when it is null or zero-length. In that case the price view is
        // cleared.
        boolean isPriceEmpty = true;
        if (charSequence != null) {
            if (charSequence.length() != 0) {
                isPriceEmpty = false;
            }
        }
        if (!isPriceEmpty) {
            // Index 0 holds the "¥" sign, so each index of the raw price is shifted by one in
            // priceText.
            SpannableString priceText = new SpannableString("¥" + item.getGoodsPrice());
            // 28 is passed to the one-argument AbsoluteSizeSpan, which reads it as pixels; no dp
            // conversion is applied.
            float sp22 = 28.0f;
            // The currency sign and, if present, the decimal part get an absolute text size
            priceText.setSpan(new AbsoluteSizeSpan((int) sp22), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A price without ".", such as "12", gets only the span on the sign.
            if (StringsKt.indexOf(priceText, ".", 0, false) != -1) {
                int size = (int) sp22;
                // The span runs from the first "." to the end. For "¥12.50" that is ".50", indices
                // 3 to 6.
                priceText.setSpan(new AbsoluteSizeSpan(size), StringsKt.indexOf(priceText, ".", 0, false), item.getGoodsPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(priceText);
        } else {
            textView.setText("");
        }
        // 1 shows "待发货" (awaiting shipment), 2 shows "已发货" (shipped) and 3 shows "已收货" (received).
        // Any other code returns without setting the status view.
        int recipientStatus = item.getRecipientStatus();
        if (recipientStatus != 1) {
            if (recipientStatus != 2) {
                if (recipientStatus == 3) {
                    holder.setText(2131233056, "已收货");
                    return;
                }
                return;
            }
            holder.setText(2131233056, "已发货");
            return;
        }
        holder.setText(2131233056, "待发货");
    }
}
