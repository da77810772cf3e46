/*
 * Builds the tab strip of MallFragment with one title for each entry in fragment.mTitleDataList,
 * under a fixed-size red underline. Clicking a title moves the fragment's vp_content pager to that
 * title's index, so the title list and the pager pages must be in the same order.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Context
import android.view.View
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MagicNavigatorAdapter(private val fragment: MallFragment) : CommonNavigatorAdapter() {
    /**
     * A null title list gives zero tabs instead of failing.
     */
    override fun getCount(): Int =  fragment.mTitleDataList?.size ?: 0

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the underline at lineWidth, here 20dp converted to pixels, instead of
        // the width of the title.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.setColors(fragment.resources.getColor(R.color.col_df3c33))
        return indicator
    }

    override fun getTitleView(context: Context, appIndex: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        // Each title shows gray_666 when idle and col_df3c33 when selected, the same color as the
        // indicator line.
        simplePagerTitleView.normalColor = fragment.resources.getColor(R.color.gray_666)
        simplePagerTitleView.selectedColor = fragment.resources.getColor(R.color.col_df3c33)
        // The !! assumes that the list is non-null for every index within the count that getCount
        // reports.
        simplePagerTitleView.text =  fragment.mTitleDataList!![appIndex].name
        simplePagerTitleView.textSize = 14f
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The pager is looked up when the click happens, so the fragment's view must still
                // exist then. Each listener keeps its own appIndex.
                val vpContent = fragment.view!!.findViewById<NoScrollViewPager>(R.id.vp_content)
                vpContent.currentItem = appIndex
            }
        })
        return simplePagerTitleView
    }
}
