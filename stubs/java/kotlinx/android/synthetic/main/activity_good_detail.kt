// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_good_detail
// (kotlinx.android.synthetic.main.activity_good_detail, used by GoodDetailActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_good_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Every property here calls findViewById again on each read, while the generated Kotlin Android
 * Extensions properties keep found views in a per-activity cache and reuse them.
 */
val Activity.appbar_layout: AppBarLayout get() = findViewById(R.id.appbar_layout)
val Activity.bv_goog_img: MZBannerView get() = findViewById(R.id.bv_goog_img)
val Activity.iv_collect: ImageView get() = findViewById(R.id.iv_collect)
val Activity.ly_back: LinearLayout get() = findViewById(R.id.ly_back)
val Activity.ly_buttom: LinearLayout get() = findViewById(R.id.ly_buttom)
val Activity.ly_coupon: LinearLayout get() = findViewById(R.id.ly_coupon)
val Activity.ly_similar: LinearLayout get() = findViewById(R.id.ly_similar)
val Activity.ly_vip_buy: LinearLayout get() = findViewById(R.id.ly_vip_buy)
val Activity.progressBar_content: ProgressBar get() = findViewById(R.id.progressBar_content)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.ry_empty: RelativeLayout get() = findViewById(R.id.ry_empty)
val Activity.ry_similar: RecyclerView get() = findViewById(R.id.ry_similar)
val Activity.scroll: NestedScrollView get() = findViewById(R.id.scroll)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_buy: TextView get() = findViewById(R.id.tv_buy)
val Activity.tv_channelPrice: TextView get() = findViewById(R.id.tv_channelPrice)
val Activity.tv_couponAmount: TextView get() = findViewById(R.id.tv_couponAmount)
val Activity.tv_coupon_time: TextView get() = findViewById(R.id.tv_coupon_time)
val Activity.tv_get_red_envelope: TextView get() = findViewById(R.id.tv_get_red_envelope)
val Activity.tv_goodsName: TextView get() = findViewById(R.id.tv_goodsName)
val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)
val Activity.tv_rebateAmount: TextView get() = findViewById(R.id.tv_rebateAmount)
val Activity.tv_sale_num: TextView get() = findViewById(R.id.tv_sale_num)
val Activity.tv_save_money: TextView get() = findViewById(R.id.tv_save_money)
val Activity.tv_tkVipPrice: TextView get() = findViewById(R.id.tv_tkVipPrice)
