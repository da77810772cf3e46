/*
 * Routes taps on the new-user task list by the tapped task's linkId, after HLoginUtils.clear() and
 * a true result from startPreLogin. The cases are Taobao authorization, the zero-yuan trial, a
 * copy tip for product search, notification enabling and a guide web page, and any other linkId
 * does nothing. The msg_push_set and novice branches set fragment.taskId to the task's id before
 * calling taskFinish or getNotification.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.content.Intent
import android.os.Build
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.bean.UserTaskBean
import com.cyrelia.mallshop.discount.ui.mall.HTB0BuyActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HNotificationsUtils
import app.mall.net.hasSpecialId
import app.mall.net.isVip
import app.mall.net.startPreLogin
import kotlin.jvm.internal.Ref

class NewTaskItemClickListener(private val fragment: CashFragment, private val taskList: Ref.ObjectRef<HApiResult<ArrayList<UserTaskBean>>>) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        HLoginUtils.clear()
        if (startPreLogin(fragment.requireActivity(), 1)) {
            val list = taskList.element.data
            // position indexes the data list of the holder passed in, so it must match the
            // adapter's rows.
            val data = list[position]
            val bean = data as UserTaskBean
            when (bean.linkId) {
                "grant_taobao" -> {
                    //授权淘宝
                    if (!hasSpecialId()) {
                        // The dialog appears only when hasSpecialId() is false; otherwise the tap
                        // does nothing.
                        fragment.showTBAuthorDialog()
                    }
                }
                "zero_buy" -> {
                    //0元试用
                    HLoginUtils.clear()
                    // The clear and startPreLogin check run again here, so this branch calls
                    // startPreLogin a second time after the outer call returned true.
                    if (startPreLogin(fragment.requireActivity(), 1)) {
                        if (isVip()) {
                            fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), HTB0BuyActivity::class.java))
                        } else {
                            // Users who aren't VIP get showOpenVipTip(1) instead of the trial
                            // screen.
                            fragment.showOpenVipTip(1)
                        }
                    }
                }
                "search_product" -> {
                    //搜索商品
                    fragment.showCopyTip()
                }
                "msg_push_set" -> {
                    //开启消息推送
                    fragment.taskId = bean.id
                    // The channel check runs only on API 26 (Android 8.0) and later. Older
                    // versions always go to getNotification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The result is stored on the fragment. If the "Notifa" channel is already
                        // enabled, the task completes at once with taskFinish(2).
                        fragment.notificationChannelEnabled = HNotificationsUtils.checkNotificationsChannelEnabled(fragment.requireContext(), "Notifa")
                        if (fragment.notificationChannelEnabled) {
                            fragment.taskFinish(2)
                        } else {
                            fragment.getNotification()
                        }
                    } else {
                        fragment.getNotification()
                    }
                }
                "novice" -> {
                    //新手攻略
                    var intent = Intent()
                    intent.putExtra("url", "https://h5.shop.example/page/app/#/guide")
                    intent.putExtra("title", "新手攻略")
                    intent.setClass(fragment.requireContext(), WebAActivity3::class.java)
                    fragment.startActivity(intent)
                    fragment.taskId = bean.id
                    // The task is reported finished with taskFinish(3) right after the page is
                    // started, without waiting for it to be read.
                    fragment.taskFinish(3)
                }
            }
        }
    }
}
