/*
 * Shop goods made Parcelable by hand. The write and read sides walk the nine fields in constructor
 * order: strings with writeString, the nullable sales count as a tagged value, and the two lists
 * as string lists.
 */
package com.cyrelia.mallshop.discount.bean

import android.os.Parcel
import android.os.Parcelable

/** A goods of the in-app shop with its prices, specs and detail images; handed on to the order screen. */
data class ShopGoodsBean(
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsImg: String? = null,
    val originPrice: String? = null,
    val memberPrice: String? = null,
    val goodsMonthlySales: Int? = null,
    val goodsSpecs: List<String> = ArrayList(),
    val placeDelivery: String? = null,
    val goodsDetail: List<String> = ArrayList()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(goodsId)
        dest.writeString(goodsName)
        dest.writeString(goodsImg)
        dest.writeString(originPrice)
        dest.writeString(memberPrice)
        // writeValue records the value's type with it, so a null count is written and read back as
        // null instead of 0.
        dest.writeValue(goodsMonthlySales)
        // writeStringList writes the size and then each string; createStringArrayList on the read
        // side rebuilds an ArrayList from them.
        dest.writeStringList(goodsSpecs)
        dest.writeString(placeDelivery)
        dest.writeStringList(goodsDetail)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShopGoodsBean> {
            // The Elvis defaults keep the non-null list properties non-null even if the parcel
            // holds a null list.
            override fun createFromParcel(source: Parcel): ShopGoodsBean = ShopGoodsBean(
                source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?, source.createStringArrayList() ?: ArrayList(),
                source.readString(), source.createStringArrayList() ?: ArrayList()
            )

            override fun newArray(size: Int): Array<ShopGoodsBean?> = arrayOfNulls(size)
        }
    }
}
