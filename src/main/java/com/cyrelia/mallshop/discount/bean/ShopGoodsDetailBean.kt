/*
 * Shop detail passed between screens as a Parcelable. The write and read sides follow constructor
 * order, and the goods list is nested using Goods1's own parcel format.
 */
package com.cyrelia.mallshop.discount.bean

import android.os.Parcel
import android.os.Parcelable

/** A shop with its goods, business and licence images; handed to the shop introduction and licence screens. */
data class ShopGoodsDetailBean(
    val merchantId: String? = null,
    val merchantName: String? = null,
    val merchantImg: String? = null,
    val business: String? = null,
    val businessLicenses: List<String> = ArrayList(),
    val goodsList: List<Goods1> = ArrayList()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(merchantId)
        dest.writeString(merchantName)
        dest.writeString(merchantImg)
        dest.writeString(business)
        dest.writeStringList(businessLicenses)
        // writeTypedList writes the count and then each Goods1 through its writeToParcel;
        // createTypedArrayList(Goods1.CREATOR) reads this back, so any change to Goods1's layout
        // changes this one too.
        dest.writeTypedList(goodsList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShopGoodsDetailBean> {
            override fun createFromParcel(source: Parcel): ShopGoodsDetailBean = ShopGoodsDetailBean(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.createStringArrayList() ?: ArrayList(), source.createTypedArrayList(Goods1.CREATOR) ?: ArrayList()
            )

            override fun newArray(size: Int): Array<ShopGoodsDetailBean?> = arrayOfNulls(size)
        }
    }
}
