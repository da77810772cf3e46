package com.cyrelia.mallshop.discount.ui.cash

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashTaskAdapter
import com.cyrelia.mallshop.discount.ui.mall.HFastFoodActivity
import com.cyrelia.mallshop.discount.ui.mall.HMoviesEntertainmentActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.mall.net.isLoggedIn
import app.mall.net.startPreLogin
import kotlinx.android.synthetic.main.fragment_cash.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity

class CashFragment : Fragment() {

    /**
     * Shared by both ad callbacks. onSuccess sets it, and onClose reads it and resets it, so a
     * reward runs only when success came before close. It never carries over to the next ad.
     */
    private var isFlag = false

    /**
     * 任务列表
     */
    fun getTaskData() {
        // Runs in lifecycleScope, so the request is cancelled when the fragment is destroyed. Any
        // exception ends the load with the list left as it was.
        lifecycleScope.launch {
            try {
                val taskList = HRetrofitClient(2).service.getTaskList(SPUtils.getInstance().getString("token"), getUserId(), "0")
                // Only code 200 rebuilds the list. Any other code leaves the previous adapter and
                // click handling in place.
                if (taskList.code == 200) {
                    rl_task.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    // A new adapter is made on every successful load, replacing the previous one
                    // and its click listener.
                    taskAdapter = CashTaskAdapter(requireContext())
                    rl_task.adapter = taskAdapter
                    taskAdapter!!.setNewInstance(taskList.data)
                    taskList.data?.let {
                        for (item in it) {
                            if (item.linkId == "watch_videos") {
                                // Only the first "watch_videos" item is read. With dayMaxCount 5,
                                // a finish count of 5 sets isLookVideoOver and 4 sets
                                // isLookVideoOver2. With dayMaxCount 1 or less, both stay false.
                                isLookVideoOver = item.dayMaxCount > 1 && item.dayMaxCount == item.dayFinishCount
                                isLookVideoOver2 = item.dayMaxCount > 1 && item.dayMaxCount - 1 == item.dayFinishCount
                                taskId = item.id
                                break
                            }
                        }
                    }
                    taskAdapter!!.addChildClickViewIds(R.id.complete)
                    taskAdapter!!.setOnItemChildClickListener { _, _, position ->
                        HLoginUtils.clear()
                        // Click handling continues only when startPreLogin returns true.
                        if (startPreLogin(requireActivity(), 1)) {
                            // Position indexes the list from the same response the adapter was
                            // given.
                            val data = taskList.data[position]
                            when (data.linkId) {
                                "signin" -> {
                                    ToastUtils.showShort("你已签到成功")
                                    // fling(0) stops any ongoing fling so the scroll back to the
                                    // top is not overridden.
                                    sv_view.fling(0)
                                    sv_view.smoothScrollTo(0, 0)
                                }
                                "receive_takeout" -> {
                                    startActivity<HFastFoodActivity>()
                                }
                                "browse_activity" -> {
                                    val intent = Intent()
                                    intent.putExtra("url", "https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=39996&pid=PDD_PID_PLACEHOLDER&_pdd_fs=1&_pdd_tc=ffffff&_pdd_sbs=1&cpsSign=PDD_CPS_SIGN_PLACEHOLDER&_x_ddjb_act=%7B%22st%22%3A%226%22%7D&duoduo_type=2&launch_pdd=1&_pdd_fs=1&_pdd_tc=ffffff&_pdd_sbs=1&campaign=ddjb&cid=launch_transfer_channel_")
                                    intent.putExtra("title", "活动浏览")
                                    intent.putExtra("taskTip", true)
                                    intent.setClass(requireContext(), WebAActivity3::class.java)
                                    // Request code 101 identifies this launch in the activity
                                    // result callback.
                                    startActivityForResult(intent, 101)
                                }
                                "create_order" -> {
                                    EventBus.getDefault().post(MainTabMsg(4))
                                }
                                "watch_videos" -> {
                                    // isLookVideoOver is null when no "watch_videos" item was
                                    // found, and then the video path is still offered.
                                    if (isLookVideoOver == true) {
                                        ToastUtils.showShort("明天再来哦")
                                    } else {
                                        // When XCM.getIsShow() is false, the click does nothing.
                                        if (XCM.getIsShow()) {
                                            val xv = XV(
                                                requireActivity(),
                                                XCM.getPositionDetailBean(
                                                    XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")
                                                ), true, object : XCallBack {
                                                    override fun onSuccess() {
                                                        super.onSuccess()
                                                        isFlag = true
                                                    }

                                                    override fun onPlaying() {
                                                        super.onPlaying()
                                                    }

                                                    override fun onClose() {
                                                        if (isFlag) {
                                                            taskFinish(1)
                                                        }
                                                        isFlag = false
                                                    }
                                                }
                                            )
                                            xv.request()
                                        }
                                    }
                                }
                                "recharge_video_vip" -> {
                                    startActivity<HMoviesEntertainmentActivity>()
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * 任务完成
     */
    private fun taskFinish(adType: Int) {
    }

    private fun getUserId(): String {
        return ""
    }

    var taskAdapter: CashTaskAdapter? = null

    var isLookVideoOver: Boolean? = null

    var isLookVideoOver2: Boolean? = null

    /**
     * Stays 0 until a "watch_videos" item is found.
     */
    var taskId: Int = 0

    private fun onViewClick() {
    }

    /**
     * If the user is logged in, the action runs at once. Otherwise it is registered to run after
     * login completes.
     */
    inner class InitView7OnEvent : HRxUtils.OnEvent {
        override fun onEventClick() {
            if (isLoggedIn()) {
                onViewClick()
            } else {
                HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                    override fun onlogin() {
                        onViewClick()
                    }
                }, requireActivity())
            }
        }
    }

    inner class InitView8OnEvent : HRxUtils.OnEvent {
        override fun onEventClick() {
            HLoginUtils.clear()
            if (startPreLogin(requireActivity(), 1)) {
                // Doubling is offered only when the state is exactly 0. Null or any other value
                // ignores the click.
                if (todayDoubleState == 0) {
                    if (XCM.getIsShow()) {
                        val xv = XV(
                            requireActivity(),
                            XCM.getPositionDetailBean(
                                XCM.decode("yAjfg0Gh9PLCTxW7CLS9Fg==")
                            ),
                            true,
                            object : XCallBack {
                                override fun onSuccess() {
                                    super.onSuccess()
                                    isFlag = true
                                }

                                override fun onPlaying() {
                                    super.onPlaying()
                                }

                                override fun onClose() {
                                    if (isFlag) {
                                        // Doubling runs only if the ad reported success before
                                        // closing.
                                        coinDouble()
                                    }
                                    isFlag = false
                                }
                            }
                        )
                        xv.request()
                    }

                }
            }


        }

    }

    var todayDoubleState: Int? = null

    private fun coinDouble() {

    }

    /**
     * Keeps the bean so the same action can run with it once login finishes.
     */
    inner class ShowActivityConfirm(private val bean: Any) : HLoginUtils.ILogin {
        override fun onlogin() {
            onViewClick(bean)
        }
    }

    private fun onViewClick(bean: Any) {
    }
}
