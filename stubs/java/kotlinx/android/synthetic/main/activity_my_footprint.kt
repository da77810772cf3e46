// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_my_footprint
// (kotlinx.android.synthetic.main.activity_my_footprint, used by HMyFootprintActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_my_footprint

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.ll_content: LinearLayout get() = findViewById(R.id.ll_content)
val Activity.rcv_footprint: RecyclerView get() = findViewById(R.id.rcv_footprint)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.ry_empty: RelativeLayout get() = findViewById(R.id.ry_empty)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
