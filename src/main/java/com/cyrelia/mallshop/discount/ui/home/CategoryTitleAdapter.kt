/*
 * Builds the tab strip for the home product categories. The tab count and each title come from the
 * fragment's mTitleDataList, and each title shifts between two resource colors as it is selected,
 * with the line indicator sharing the selected color. Clicking a title moves the vp_content pager
 * to the same index, so the title order must match the pager's page order.
 */
package com.cyrelia.mallshop.discount.ui.home

import android.content.Context
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** 商品分类标题适配器, 加载首页商品分类栏目 */
class CategoryTitleAdapter(private val homeFragment: HomeFragment) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // A null list counts as zero tabs.
        return if (homeFragment.mTitleDataList == null) 0 else homeFragment.mTitleDataList!!.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.setColors(homeFragment.resources.getColor(2131034252))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val pagerTitleView = ColorTransitionPagerTitleView(context)
        pagerTitleView.normalColor = homeFragment.resources.getColor(2131034216)
        pagerTitleView.selectedColor = homeFragment.resources.getColor(2131034252)
        // Each entry is cast to GoodCategoryBean, so the list must hold only that type or the cast
        // throws.
        pagerTitleView.text = (homeFragment.mTitleDataList!![index] as GoodCategoryBean).name
        pagerTitleView.textSize = 14f
        pagerTitleView.setOnClickListener {
            val viewPager = homeFragment.view!!.findViewById<NoScrollViewPager>(R.id.vp_content)
            viewPager.currentItem = index
        }
        return pagerTitleView
    }
}
