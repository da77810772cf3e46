package app.mall.shop.discount.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cyrelia.mallshop.discount.R
import com.dorvonix.base.XCM
import com.dorvonix.gd.flow.XN

/**
 * Hourly coins: shows the coins just grabbed, with the ad of the given (encoded) place below them
 * when ads are on. The button dismisses it, and so does the end of the owner's life.
 */
class CoinRewardDialog(
    private val activity: FragmentActivity,
    owner: LifecycleOwner,
    private val adCode: String,
    private val coins: Int
) : TipDialog(activity) {

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && isShowing) {
                dismiss()
            }
        })
    }

    override fun getContentViewId(): Int = R.layout.dialog_coin_reward

    override fun init() {
        findViewById<TextView>(R.id.tv_reward_coin).text = context.getString(R.string.ui_base_coin_reward, coins)
        findViewById<View>(R.id.tv_reward_ok).setOnClickListener { dismiss() }
        if (XCM.getIsShow()) {
            XN(
                activity,
                findViewById<FrameLayout>(R.id.fl_reward_ad),
                XCM.getPositionDetailBean(XCM.decode(adCode)),
                false
            ).request()
        }
    }
}
