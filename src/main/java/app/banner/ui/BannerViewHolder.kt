/*
 * Shows one banner page and sends taps to a destination chosen by the banner's jumpType.
 * createView inflates the layout and keeps the image view, the context and the host activity, so
 * it must run before bindData, which loads into that image view. bindData loads the image with
 * Glide and sets a click listener. When the user is logged in, a tap goes straight to handleClick.
 * Otherwise it goes through an HLoginUtils callback that runs handleClick after login. handleClick
 * and handleAction start activities from the context and host activity saved in createView.
 */
package app.banner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cyrelia.mallshop.discount.view.banner.BannerHolder
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.mall.net.isLoggedIn
import app.mall.net.openEnjoyUrl
import app.mall.net.startPreLogin
import com.cyrelia.mallshop.discount.R
import com.bumptech.glide.Priority
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class BannerViewHolder(var mHostActivity: FragmentActivity?) :
    BannerHolder<BannerResponse> {
    /**
     * These are set in createView and later read by bindData and the click handlers, so they stay
     * null until createView has run.
     */
    var bannerImage: ImageView? = null
    var context: Context? = null
    var activity: FragmentActivity? = null

    override fun createView(context: Context?): View {
        val v: View = LayoutInflater.from(context).inflate(R.layout.layout_banner, null)
        bannerImage = v!!.findViewById<View>(R.id.banner_image) as ImageView
        this.context = context
        activity = mHostActivity

        return v
    }

    @SuppressLint("CheckResult")
    override fun bindData(context: FragmentActivity, position: Int, data: BannerResponse) {
        // The options give rounded corners of radius 4 with margin 0 on all corners, high load
        // priority and no fade animation.
        val option = RequestOptions()
        option.transform(
            RoundedCornersTransformation(
                4,
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )
        option.priority(Priority.HIGH)
        option.dontAnimate()
        Glide.with(context)
            .load(data.imageUrl)
            .apply(option) // 设置option属性
            .thumbnail(0.5f) // 设置缩放比例
            .into(bannerImage!!)
        // The listener captures this position's data, so each rebind replaces it with the new
        // item's listener.
        bannerImage!!.setOnClickListener {
            if (isLoggedIn()) {
                handleClick(data, context)
            } else
                HLoginUtils.setIlogin(object :
                    HLoginUtils.ILogin {
                    override fun onlogin() {
                        handleClick(data, context)
                    }
                }, context)
        }

    }


    private fun handleClick(data: BannerResponse,cxt: FragmentActivity) {
        // The tap stops here when startPreLogin returns false or when activityLink is null or
        // empty, so the later non-null assertions on activityLink rely on this check.
        if(!startPreLogin(cxt, 1)){
            return
        }
        if (data.activityLink.isNullOrEmpty()) return


        // 按 jumpType 分发跳转
        if (data.jumpType == 0) {
            // jumpType 0 opens WebAActivity3 with url, title and taskTip set to true. Any jumpType
            // other than 0 to 3 falls through and does nothing.
            val intent = Intent()
            intent.putExtra("url", data.activityLink)
            intent.putExtra("title", data.activityName)
            intent.putExtra("taskTip", true)
            intent.setClass(cxt, WebAActivity3::class.java)
            cxt.startActivity(intent)
            return
        }
        if (data.jumpType == 1) {
            // jumpType 1 treats activityLink as an action key for handleAction rather than as an
            // address.
            handleAction(data.activityLink!!)
            return
        }
        if (data.jumpType == 2) {
            openEnjoyUrl(cxt,data.activityLink!!,data.activityName!!)
            return
        }

        if (data.jumpType == 3) {
            val intent = Intent()
            // The stored token is appended as a query parameter, so a link "a/b" with token "abc"
            // becomes "a/b?token=abc".
            intent.putExtra(
                "url",
                data.activityLink!! + "?token=" + SPUtils.getInstance().getString("token")
            )
            intent.putExtra("goToFlag",  false)
            intent.setClass(cxt, WebImgActivity::class.java)

            // Request code 100 routes the page's result back to the host activity's
            // onActivityResult.
            activity!!.startActivityForResult(intent, 100)

            return
        }
    }

    private fun handleAction(action: String) {
        // Keys that match no branch are ignored, and every branch uses the context saved in
        // createView.
        when (action) {
            "newbieGuide" -> {
                val intent = Intent(context, HNoviceIntroductionActivity::class.java)
                context!!.startActivity(intent)
            }
            "getRedEnvelope" -> {
                val intent = Intent(context, HGetCashEveryDayActivity::class.java)
                intent.putExtra("taskTip", true)
                context!!.startActivity(intent)
            }
            "robGoldCOINS" -> {
                val intent = Intent(context, HourCoinActivity::class.java)
                intent.putExtra("taskTip", true)
                context!!.startActivity(intent)
            }
            "openVip" -> ConfirmOpenVipUtil.confirmOpenVip(context!!)
        }
    }


}
