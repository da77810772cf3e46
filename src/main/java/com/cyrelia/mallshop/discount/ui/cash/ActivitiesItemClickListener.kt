/*
 * Handles taps on a row of the cash screen's activities list. It first clears HLoginUtils and goes
 * on only if startPreLogin returns true. It then reads the tapped task from the result holder
 * filled by loadActivities and checks its linkId: "timing_gold" scrolls the page to the top,
 * "red_packet" calls toHourCoin, and any other value does nothing.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.view.View
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.bean.UserTaskBean
import com.cyrelia.mallshop.discount.util.HLoginUtils
import app.mall.net.startPreLogin
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class ActivitiesItemClickListener(private val fragment: CashFragment, private val activitiesList: Ref.ObjectRef<HApiResult<ArrayList<UserTaskBean>>>) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        HLoginUtils.clear()
        if (startPreLogin(fragment.requireActivity(), 1)) {
            val list = activitiesList.element.data
            // position indexes the same data list that loadActivities passed to the adapter, so
            // both must stay in step.
            when ((list[position] as UserTaskBean).linkId) {
                "timing_gold" -> {
                    //回到顶部
                    fragment.view!!.findViewById<NestedScrollView>(R.id.sv_view).fling(0);
                    // The zero-velocity fling runs just before the smooth scroll to offset (0, 0).
                    fragment.view!!.findViewById<NestedScrollView>(R.id.sv_view).smoothScrollTo(0, 0);
                }
                "red_packet" -> fragment.toHourCoin()
            }
        }
    }
}
