/*
 * Requests the user's task list with the stored token, userId and "1". On code 200 it sets up
 * rl_activities with a vertical layout, a new CashActivitiesAdapter kept in activitiesAdapter, the
 * returned data, and an item-click handler on ll_item.
 */
package com.cyrelia.mallshop.discount.ui.cash

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.UserTaskBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashActivitiesAdapter
import kotlin.jvm.internal.Ref

suspend fun CashFragment.loadActivities() {
    try {
        val activitiesList = Ref.ObjectRef<HApiResult<ArrayList<UserTaskBean>>>()
        activitiesList.element = HRetrofitClient(2).getService().getTaskList(SPUtils.getInstance().getString("token"), userId, "1")
        // Any other code leaves the list unbound. An exception from the request or the view
        // lookups is caught and ignored.
        if (activitiesList.element.code == 200) {
            view!!.findViewById<RecyclerView>(R.id.rl_activities).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            activitiesAdapter = CashActivitiesAdapter(requireContext())
            view!!.findViewById<RecyclerView>(R.id.rl_activities).adapter = activitiesAdapter
            activitiesAdapter!!.setNewInstance(activitiesList.element.data)
            activitiesAdapter!!.addChildClickViewIds(R.id.ll_item)
            // The listener gets the holder, so it reads the same data list the adapter shows.
            activitiesAdapter!!.setOnItemChildClickListener(ActivitiesItemClickListener(this, activitiesList))
        }
    } catch (ex: Exception) { }
}
