// Stand-in for MagicIndicator's ViewPagerHelper: makes a MagicIndicator follow a ViewPager's scrolling and page
// selection.
package net.lucode.hackware.magicindicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
        // The library's bind only adds the listener, but this stub also reports a nonzero current
        // item at once.
        if (viewPager.currentItem != 0) magicIndicator.onPageSelected(viewPager.currentItem)
    }
}
