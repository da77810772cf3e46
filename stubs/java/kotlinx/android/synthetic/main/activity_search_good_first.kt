// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_search_good_first
// (kotlinx.android.synthetic.main.activity_search_good_first, used by SearchGoodFirstActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_search_good_first

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R

val Activity.et_search_keymap: EditText get() = findViewById(R.id.et_search_keymap)
val Activity.fl_a_container: FrameLayout get() = findViewById(R.id.fl_a_container)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_delete_history: ImageView get() = findViewById(R.id.iv_delete_history)
val Activity.ly_history: LinearLayout get() = findViewById(R.id.ly_history)
val Activity.ly_hot: LinearLayout get() = findViewById(R.id.ly_hot)
val Activity.ly_hot_rank: LinearLayout get() = findViewById(R.id.ly_hot_rank)
val Activity.ly_search_title: LinearLayout get() = findViewById(R.id.ly_search_title)
val Activity.ry_history: RecyclerView get() = findViewById(R.id.ry_history)
val Activity.ry_hot: RecyclerView get() = findViewById(R.id.ry_hot)
val Activity.ry_hot_rank: RecyclerView get() = findViewById(R.id.ry_hot_rank)
val Activity.tv_to_search: TextView get() = findViewById(R.id.tv_to_search)
