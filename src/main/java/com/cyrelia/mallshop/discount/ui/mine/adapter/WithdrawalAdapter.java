/*
 * Binds withdrawal records to rows of item_withdraw, showing the title, the time with dashes
 * turned into dots, and the amount, whose text color depends on the record's color flag.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.WithdrawRecordBean;

import kotlin.text.StringsKt;

public final class WithdrawalAdapter extends BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder> {

    public Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public WithdrawalAdapter(Context context) {
        super(R.layout.item_withdraw, null);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, WithdrawRecordBean withdrawRecordBean) {
        // The icon is hidden on every withdrawal row.
        baseViewHolder.setGone(R.id.item_post_iv, true);
        baseViewHolder.setText(R.id.item_withdraw_name, withdrawRecordBean.getTitle());
        // A null or empty withdrawal time clears the time text.
        if (!(withdrawRecordBean.getWithdrawDateTime() == null || withdrawRecordBean.getWithdrawDateTime().length() <= 0)) {
            // All dashes become dots, so yyyy-MM-dd shows as yyyy.MM.dd.
            baseViewHolder.setText(R.id.item_withdraw_time, StringsKt.replace(withdrawRecordBean.getWithdrawDateTime(), "-", ".", false));
        } else {
            baseViewHolder.setText(R.id.item_withdraw_time, "");
        }
        baseViewHolder.setText(R.id.item_withdraw_price, withdrawRecordBean.getAmount());
        // A color value of 1 selects R.color.port, and any other value, including 0, selects
        // R.color.ptitle. The colors are resolved through the base adapter's getContext(), not
        // mContext.
        if (withdrawRecordBean.getColor() == 1) {
            baseViewHolder.setTextColor(R.id.item_withdraw_price, getContext().getResources().getColor(R.color.port));
        } else {
            baseViewHolder.setTextColor(R.id.item_withdraw_price, getContext().getResources().getColor(R.color.ptitle));
        }
    }
}
