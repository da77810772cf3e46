/*
 * Binds banner items into a list whose cells are each half the screen width, less a 32dp total
 * margin. Each cell's image shows a default picture while loading and an error picture if loading
 * fails. The image is drawn with 4-pixel rounded corners.
 */
package app.banner.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import net.lucode.hackware.magicindicator.buildins.UIUtil

class PlateActivityAdapter(var mContext: Context) : BaseQuickAdapter<BannerResponse,BaseViewHolder>(R.layout.item_plate_activity) {

    override fun convert(holder: BaseViewHolder, item: BannerResponse) {
        holder.getView<LinearLayout>(R.id.content_layout).apply {
            var lp =this.layoutParams as ViewGroup.LayoutParams
            // On a 1080-pixel-wide screen at density 3, 32dp is 96px, so each cell is (1080 - 96)
            // / 2 = 492px wide.
            var w=(mContext.resources.displayMetrics.widthPixels- UIUtil.dip2px(mContext,32.0))/2
            lp.run {
                this.width = w
            }
            this.layoutParams=lp
        }
        holder.getView<RemoteRoundCornerImageView>(R.id.image).apply {
            setDefaultImageResource(R.drawable.default_image4)
            setErrorImageResource(R.drawable.default_image_error)
            setTransformation(RoundedCornersTransformation(4,
                0,
                RoundedCornersTransformation.CornerType.ALL))
            // The second argument is 84.5dp converted to pixels for the current screen density.
            loadImage(item.imageUrl,UIUtil.dip2px(mContext,84.5))

        }
    }
}
