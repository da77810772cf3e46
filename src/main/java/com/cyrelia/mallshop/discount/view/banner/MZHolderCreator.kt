package com.cyrelia.mallshop.discount.view.banner

/** Makes a new [BannerHolder] for each page an [MZBannerView] builds. */
fun interface MZHolderCreator<VH : BannerHolder<*>> {
    fun createViewHolder(): VH
}
