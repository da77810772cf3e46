/*
 * Goods value carried between screens as a Parcelable. writeToParcel writes the five strings in
 * constructor order, and CREATOR reads them back in that same order, so both sides must change
 * together.
 */
package com.cyrelia.mallshop.discount.bean

import android.os.Parcel
import android.os.Parcelable

/** A goods of a shop's goods list; travels inside ShopGoodsDetailBean between screens. */
data class Goods1(
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsImg: String? = null,
    val goodsPrice: String? = null,
    val goodsSales: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(goodsId)
        dest.writeString(goodsName)
        dest.writeString(goodsImg)
        dest.writeString(goodsPrice)
        dest.writeString(goodsSales)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Goods1> {
            // Reads are positional: the first readString is goodsId and the last is goodsSales; a
            // null that was written comes back as null.
            override fun createFromParcel(source: Parcel): Goods1 = Goods1(
                source.readString(), source.readString(), source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<Goods1?> = arrayOfNulls(size)
        }
    }
}
