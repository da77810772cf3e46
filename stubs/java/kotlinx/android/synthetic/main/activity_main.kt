// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_main
// (kotlinx.android.synthetic.main.activity_main, used by MainActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrelia.mallshop.discount.R

val Activity.iv_cash: ImageView get() = findViewById(R.id.iv_cash)
val Activity.iv_home: ImageView get() = findViewById(R.id.iv_home)
val Activity.iv_life: ImageView get() = findViewById(R.id.iv_life)
val Activity.iv_mall: ImageView get() = findViewById(R.id.iv_mall)
val Activity.iv_mine: ImageView get() = findViewById(R.id.iv_mine)
val Activity.iv_vip: ImageView get() = findViewById(R.id.iv_vip)
val Activity.ll_cash: LinearLayout get() = findViewById(R.id.ll_cash)
val Activity.ll_home: LinearLayout get() = findViewById(R.id.ll_home)
val Activity.ll_life: LinearLayout get() = findViewById(R.id.ll_life)
val Activity.ll_mall: LinearLayout get() = findViewById(R.id.ll_mall)
val Activity.ll_mine: LinearLayout get() = findViewById(R.id.ll_mine)
val Activity.ll_vip: LinearLayout get() = findViewById(R.id.ll_vip)
val Activity.tv_cash: TextView get() = findViewById(R.id.tv_cash)
val Activity.tv_home: TextView get() = findViewById(R.id.tv_home)
val Activity.tv_life: TextView get() = findViewById(R.id.tv_life)
val Activity.tv_mall: TextView get() = findViewById(R.id.tv_mall)
val Activity.tv_mine: TextView get() = findViewById(R.id.tv_mine)
