/*
 * Loads the user's task list from the API using the stored token and userId, then fills the
 * fragment's new-task section. A 200 response with entries shows the section and binds a fresh
 * NewTaskAdapter in a vertical list. It stores the watch_videos task's state in fragment fields
 * and gives the response to NewTaskItemClickListener for clicks on the go button. An empty or null
 * list hides the section, and any exception ends the load quietly.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.UserTaskBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.NewTaskAdapter
import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.internal.Ref

suspend fun CashFragment.loadNewTaskData() {
    try {
        val result = HRetrofitClient(2).service.getTaskList(
            SPUtils.getInstance().getString("token"),
            userId, "2"
        )
        // Any other response code leaves the section as it was.
        if (result.code == 200) {
            if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                view!!.findViewById<LinearLayout>(R.id.ll_new_task).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rl_new_task).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                newTaskAdapter= NewTaskAdapter(requireContext())
                view!!.findViewById<RecyclerView>(R.id.rl_new_task).adapter=newTaskAdapter
                newTaskAdapter!!.setNewInstance(result.data as MutableList<UserTaskBean>?)
                for (bean in result.data as ArrayList<UserTaskBean>) {
                    if (bean.linkId == "watch_videos") {
                        // Example: with dayMaxCount 5, a dayFinishCount of 5 sets isLookVideoOver
                        // and 4 sets isLookVideoOver2; a dayMaxCount of 1 leaves both false.
                        isLookVideoOver = bean.dayMaxCount > 1 && bean.dayMaxCount == bean.dayFinishCount
                        isLookVideoOver2 = bean.dayMaxCount > 1 && bean.dayMaxCount - 1 == bean.dayFinishCount
                        taskId = bean.id
                        // Only the first watch_videos entry is read.
                        break
                    }
                }
                newTaskAdapter!!.addChildClickViewIds(R.id.tv_new_go)
                // The response is wrapped in a Ref.ObjectRef so the listener can reach the list it
                // was built from.
                newTaskAdapter!!.setOnItemChildClickListener(NewTaskItemClickListener(this, Ref.ObjectRef<HApiResult<ArrayList<UserTaskBean>>>().apply { element = result }))

            }else{
                view!!.findViewById<LinearLayout>(R.id.ll_new_task).visibility = View.GONE
            }
        }
    } catch (e: Exception) {
        return
    }
}
