// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_hour_coin_record
// (kotlinx.android.synthetic.main.activity_hour_coin_record, used by HourCoinRecordActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_hour_coin_record

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.rv_hour_coin: RecyclerView get() = findViewById(R.id.rv_hour_coin)
val Activity.tv_hour_coin_amount: TextView get() = findViewById(R.id.tv_hour_coin_amount)
val Activity.tv_left_title: TextView get() = findViewById(R.id.tv_left_title)
