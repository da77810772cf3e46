// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_cash_transaction
// (kotlinx.android.synthetic.main.activity_cash_transaction, used by CashTransactionActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_cash_transaction

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

val Activity.appbar_layout: AppBarLayout get() = findViewById(R.id.appbar_layout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.tab_mainmenu: MagicIndicator get() = findViewById(R.id.tab_mainmenu)
val Activity.tv_coin_balance: TextView get() = findViewById(R.id.tv_coin_balance)
val Activity.tv_coin_exchange_rmb_rate: TextView get() = findViewById(R.id.tv_coin_exchange_rmb_rate)
val Activity.tv_dx_btn: TextView get() = findViewById(R.id.tv_dx_btn)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_today_get_coin: TextView get() = findViewById(R.id.tv_today_get_coin)
val Activity.tv_total_get_coin: TextView get() = findViewById(R.id.tv_total_get_coin)
val Activity.vp_content: NoScrollViewPager get() = findViewById(R.id.vp_content)
