/*
 * Lays out the sign-in reward items. The last item is a wide card sized to two per row, and every
 * other item is a small cell sized to four per row. Each item's signined flag switches its
 * background and its reward or check views. Any non-zero doubleState shows the hour-coin marker.
 */
package com.cyrelia.mallshop.discount.ui.cash.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.UserSigninConfig
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Inside convert, data resolves to the base adapter's item list, because the constructor parameter
 * is not a property. The last-item check therefore depends on what the base adapter holds.
 */
class signInAdapter(var mContext:Context,data:MutableList<UserSigninConfig>): BaseQuickAdapter<UserSigninConfig, BaseViewHolder>(
        R.layout.item_sign_in) {

    override fun convert(holder: BaseViewHolder, item: UserSigninConfig) {
            var rlSignin = holder.getView<RelativeLayout>(R.id.rl_sign_in)
            var rlLastSignIn = holder.getView<RelativeLayout>(R.id.rl_last_sign_in)
            var lin = holder.getView<LinearLayout>(R.id.item_ll)
            // Default label from the position, so position 0 gives day 1. Non-last items replace
            // it with dayDesc below.
            holder.setText(R.id.tv_sign_day,"第" + (holder.layoutPosition + 1) + "天")
            // The last item shows the wide card and hides the normal cell. Its width is (screen −
            // 60dp) / 2. On a 1080px screen at density 3, that is (1080 − 180) / 2 = 450px.
            if (holder.adapterPosition == data.size-1){
                rlLastSignIn.visibility = View.VISIBLE
                rlSignin.visibility = View.GONE
                val layoutParams = lin.layoutParams
                layoutParams.width = (mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(mContext,60.0)) / 2
                lin.layoutParams = layoutParams
                holder.setText(R.id.tv_sign_last_coin_amount,item.rewardNumber)
                // A signed last day gets the grey background, the check icon and the extra text.
                // Otherwise all three are reset, because holders are reused.
                if(item.signined){
                    holder.setBackgroundResource(R.id.rl_last_sign_in,R.mipmap.ysq_dhdd_text_grey)
                    holder.setVisible(R.id.iv_sign_in,true)
                    holder.setVisible(R.id.tv_sign_last_day_common,true)
                } else {
                    holder.setBackgroundResource(R.id.rl_last_sign_in,R.mipmap.ysq_signin_gray)
                    holder.setVisible(R.id.iv_sign_in,false)
                    holder.setVisible(R.id.tv_sign_last_day_common,false)
                }
                // 0 hides the hour-coin marker, and any other value shows it.
                if(item.doubleState == 0)
                    holder.setVisible(R.id.iv_sign_in_hour_coin,false)
                else
                    holder.setVisible(R.id.iv_sign_in_hour_coin,true)

            } else {
                rlLastSignIn.visibility = View.GONE
                rlSignin.visibility = View.VISIBLE
                val layoutParams = lin.layoutParams
                // Normal cells are (screen − 84dp) / 4 wide. With the same screen, that is (1080 −
                // 252) / 4 = 207px.
                layoutParams.width = (mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(mContext,84.0)) / 4
                lin.layoutParams = layoutParams
                holder.setText(R.id.tv_sign_coin_amount,item.rewardNumber)
                holder.setText(R.id.tv_sign_day,item.dayDesc)
                // The reward amount shows only for signed days, over the coin background. Unsigned
                // days get the grey background with the amount hidden.
                if(item.signined){
                    holder.setBackgroundResource(R.id.rl_sign_in,R.mipmap.ysq_sign_in_coin_text)
                    holder.setVisible(R.id.tv_sign_coin_amount,true)
                } else {
                    holder.setBackgroundResource(R.id.rl_sign_in,R.mipmap.ysq_fyqcz_gray)
                    holder.setVisible(R.id.tv_sign_coin_amount,false)
                }
                if(item.doubleState == 0)
                    holder.setVisible(R.id.iv_sign_in_hour_coin,false)
                else
                    holder.setVisible(R.id.iv_sign_in_hour_coin,true)
            }


    }

}
