// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_0buy
// (kotlinx.android.synthetic.main.activity_0buy, used by TB0BuyActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_0buy

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.appbar_layout: AppBarLayout get() = findViewById(R.id.appbar_layout)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.ry_0buy: RecyclerView get() = findViewById(R.id.ry_0buy)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_rule: TextView get() = findViewById(R.id.tv_rule)
