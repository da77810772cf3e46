/*
 * Loads the user's sign-in state from the API and fills the fragment's sign-in area. It adds any
 * reward to the coin count shown on screen and shows the streak of signed-in days. It fills a
 * four-column grid with the sign-in configs and turns the watch-video double button on or off from
 * todayDoubleState. Tapping a grid item runs the pre-login check, then calls singIn if that day is
 * not yet signed. If popAlert is set, a coin tip is shown, and any exception ends the load
 * quietly.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.UserSign
import com.cyrelia.mallshop.discount.bean.UserSigninConfig
import com.cyrelia.mallshop.discount.ui.cash.adapter.signInAdapter
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.mall.net.startPreLogin

suspend fun CashFragment.loadSignData() {
    try {
        val result = HRetrofitClient(2).service.getUserSingIn(
            SPUtils.getInstance().getString("token"),
            userId, "hzx"
        )
        if (result.code == 200) {
            val sign = result.data as UserSign
            if (sign.rewardNumber != null) {
                // The reward is added to whatever integer the text shows: 120 shown plus a reward
                // of 30 gives 150. Text that is not a number throws, and the catch block ends the
                // load.
                view!!.findViewById<TextView>(R.id.tv_cash_coin).text = (view!!.findViewById<TextView>(R.id.tv_cash_coin).text.toString().toInt() + sign.rewardNumber.toInt()).toString()

            }
            view!!.findViewById<TextView>(R.id.tv_sing_in).text = Html.fromHtml("已签到 <font color='#ffa449'>" + sign.seriesSigninDays + "</font> 天")
            view!!.findViewById<RecyclerView>(R.id.rv_red_envelopes).layoutManager = AutoGridLayoutManager(requireContext(), 4)
            var signInList = sign.userSigninConfigs
            // The config list is cast to MutableList, so a missing list throws here and the load
            // stops.
            signInAdapter= signInAdapter(requireContext(), signInList as MutableList<UserSigninConfig>)
            todayDoubleState = sign.todayDoubleState
            // Only a value of exactly 0 turns the button on; null or any other value turns it off
            // and hides the video icon.
            if (todayDoubleState != null && todayDoubleState == 0) {
                view!!.findViewById<LinearLayout>(R.id.ll_look_video_double).isEnabled = true
                view!!.findViewById<TextView>(R.id.tv_look_video_double).text = "看视频金币翻倍"
                view!!.findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_look_video_double).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_look_video_double).text = "明天继续哦"
                view!!.findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
            }
            view!!.findViewById<RecyclerView>(R.id.rv_red_envelopes).adapter = signInAdapter
            signInAdapter!!.setNewInstance(signInList)
            signInAdapter?.setOnItemClickListener { _, _, position ->

                if (startPreLogin(requireActivity(),1)) {
                    HLoginUtils.clear()
                    // The position indexes the same list that was given to the adapter.
                    if (!signInList[position].signined) {
                        singIn()
                    } else {
                        ToastUtils.showShort("当天已签到")
                    }
                }
            }
            if (sign.popAlert) {
                // Passes the same reward amount that was added to the coin text above.
                showCoinTip(2, sign.rewardNumber!!)
            }
        }
    } catch (e: Exception) {
        return
    }
}
