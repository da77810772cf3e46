// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_cash
// (kotlinx.android.synthetic.main.fragment_cash, used by CashFragment): each view of the layout that the code names, found by id
// in the fragment's view.
package kotlinx.android.synthetic.main.fragment_cash

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.view.CircleProgressBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, without the generated cache, and requireView() throws
 * IllegalStateException when the fragment has no view, where the generated properties give null.
 */
val Fragment.circle_progress_bar: CircleProgressBar get() = requireView().findViewById(R.id.circle_progress_bar)
val Fragment.iv_jbqsj: ImageView get() = requireView().findViewById(R.id.iv_jbqsj)
val Fragment.iv_limit_coins: ImageView get() = requireView().findViewById(R.id.iv_limit_coins)
val Fragment.iv_lqjb: ImageView get() = requireView().findViewById(R.id.iv_lqjb)
val Fragment.iv_ttlhb: ImageView get() = requireView().findViewById(R.id.iv_ttlhb)
val Fragment.iv_zdqhb: ImageView get() = requireView().findViewById(R.id.iv_zdqhb)
val Fragment.ll_look_video_double: LinearLayout get() = requireView().findViewById(R.id.ll_look_video_double)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.rl_task: RecyclerView get() = requireView().findViewById(R.id.rl_task)
val Fragment.sv_view: NestedScrollView get() = requireView().findViewById(R.id.sv_view)
val Fragment.tv_add_gold: TextView get() = requireView().findViewById(R.id.tv_add_gold)
val Fragment.tv_cash_coin: TextView get() = requireView().findViewById(R.id.tv_cash_coin)
val Fragment.tv_dhxj: TextView get() = requireView().findViewById(R.id.tv_dhxj)
val Fragment.tv_jfgz: TextView get() = requireView().findViewById(R.id.tv_jfgz)
