/*
 * Binds each order record into an item_mall_order row. Each row shows a rounded product image, the
 * name, order id, order time, paid amount, commission, a platform name and logo, a status label
 * and a copy button. The platform name and logo both come from the adapter-wide platformType
 * rather than from the item, so every row shows the same platform. setPlatformType1 changes that
 * platform for rows bound afterwards. Status comes from each item's returnedCommissionType, and
 * the copy button puts that row's order id on the system clipboard.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.OrderListBean
import com.cyrelia.mallshop.discount.view.RemoteImageView
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import net.lucode.hackware.magicindicator.buildins.UIUtil

import app.mall.net.showShortToast

class MallOrderAdapter(var mContext: Context,  var platformType: String) : BaseQuickAdapter<OrderListBean,BaseViewHolder>(R.layout.item_mall_order) {
    /**
     * Compares platformType with the tb, jd, pdd, wph and klhg resource strings in that order. Any
     * value that matches none of them, including a different letter case, falls back to
     * platform_taobao, the same result as tb.
     */
    fun getPlatformType1(): String {
        if (platformType.equals(mContext.getResources().getString(R.string.tb))) {
            return mContext.getResources().getString(R.string.platform_taobao)
        } else if (platformType.equals(mContext.getResources().getString(R.string.jd))) {
            return mContext.getResources().getString(R.string.platform_jd)
        } else if (platformType.equals(mContext.getResources().getString(R.string.pdd))) {
            return mContext.getResources().getString(R.string.platform_pdd)
        } else if (platformType.equals(mContext.getResources().getString(R.string.wph))) {
            return mContext.getResources().getString(R.string.platform_wph)
        } else if (platformType.equals(mContext.getResources().getString(R.string.klhg))) {
            return mContext.getResources().getString(R.string.platform_klhg)
        } else {
            return mContext.getResources().getString(R.string.platform_taobao)
        }
    }



    /**
     * Follows the same comparison order and fallback as getPlatformType1, so the name and logo
     * stay paired; a new platform must be added to both.
     */
    fun getPlatformTypeLogo(): Int {
        if (platformType.equals(mContext.getResources().getString(R.string.tb))) {
            return R.mipmap.ic_order_tb
        } else if (platformType.equals(mContext.getResources().getString(R.string.jd))) {
            return R.mipmap.ic_order_jd
        } else if (platformType.equals(mContext.getResources().getString(R.string.pdd))) {
            return R.mipmap.ic_order_pdd
        } else if (platformType.equals(mContext.getResources().getString(R.string.wph))) {
            return R.mipmap.ic_order_wph
        } else if (platformType.equals(mContext.getResources().getString(R.string.klhg))) {
            return R.mipmap.ic_order_klhg
        } else {
            return R.mipmap.ic_order_tb
        }
    }


     /**
      * Status 0, 1 and 2 each get their own label; null or any other number gets the same label as
      * 0.
      */
     fun getStatus(status:Int?): String {
         return when(status){
             0 ->{
                 "待返佣"
             }
             1 ->{
                 "已完成"
             }
             2 ->{
                 "已失效"
             }
             else ->{
                 "待返佣"
             }
         }
    }
    /**
     * Only replaces the field; rows already on screen keep the old name and logo until they are
     * bound again, for example after notifyDataSetChanged.
     */
    fun setPlatformType1(platformType:String){
        this.platformType=platformType
    }

    override fun convert(holder: BaseViewHolder, item: OrderListBean) {
        // The placeholder, error image and transformation are set on every bind because row views
        // are recycled between items; the transformation uses radius 4 and margin 0 on all
        // corners.
        var ivOrder: RemoteRoundCornerImageView =holder.getView<RemoteRoundCornerImageView>(R.id.iv_order)
        ivOrder.setDefaultImageResource(R.mipmap.app_img_holder_rect)
        ivOrder.setErrorImageResource(R.mipmap.app_img_error_rect)
        ivOrder.setTransformation(
            RoundedCornersTransformation(
                4,
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )
        // The 110 dp size is converted to pixels for the device density before it is passed with
        // the URL.
        ivOrder.loadImage(item.goodsImgUrl, UIUtil.dip2px(mContext, 110.0))
        holder.setText(R.id.tv_goods_name,item.goodsName)
        holder.setText(R.id.tv_create_time,"订单号："+item.orderId)
        holder.setText(R.id.tv_getCommissionTime,"下单时间："+item.orderTime)
        holder.setText(R.id.tv_money,"付款"+item.amount+"元")
        // A null or empty commission hides the whole bottom block. Both branches set visibility so
        // a recycled row that was hidden earlier becomes visible again for an item with a
        // commission.
        if (item.userCommission.isNullOrEmpty()) {
            holder.setGone(R.id.ll_bottom, true)
        } else {
            holder.setText(R.id.tv_getIncome,item.userCommission+"元")
            holder.setVisible(R.id.ll_bottom, true)
        }
        holder.setText(R.id.tv_source,getPlatformType1())
        holder.getView<RemoteImageView>(R.id.iv_source).setImageResource(getPlatformTypeLogo())
        holder.setText(R.id.tv_status,getStatus(item.returnedCommissionType))
        // A new listener is attached on each bind so the copied id belongs to the item now shown,
        // not to the item the recycled view held before.
        holder.getView<TextView>(R.id.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Label", item.orderId)
                clipboard.setPrimaryClip(clip)
                showShortToast("复制成功")
            }
        })
    }
}
