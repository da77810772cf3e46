// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_mine_collection
// (kotlinx.android.synthetic.main.activity_mine_collection, used by HMineCollectionGoodActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_mine_collection

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.iv_all_selector: ImageView get() = findViewById(R.id.iv_all_selector)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_remove_collection: ImageView get() = findViewById(R.id.iv_remove_collection)
val Activity.progressBar_list: ProgressBar get() = findViewById(R.id.progressBar_list)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.ry_collection: RelativeLayout get() = findViewById(R.id.ry_collection)
val Activity.ry_collection_good_list: RecyclerView get() = findViewById(R.id.ry_collection_good_list)
val Activity.ry_empty: RelativeLayout get() = findViewById(R.id.ry_empty)
val Activity.tv_number: TextView get() = findViewById(R.id.tv_number)
val Activity.tv_remove_collection: TextView get() = findViewById(R.id.tv_remove_collection)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
