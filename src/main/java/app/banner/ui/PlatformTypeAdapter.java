/*
 * Binds each PlarformTypeBean to an item_platfrom_type row with its icon, its name and a
 * background that marks whether it is the selected platform.
 */
package app.banner.ui;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.PlarformTypeBean;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformTypeAdapter extends BaseQuickAdapter<PlarformTypeBean, BaseViewHolder> {
    public PlatformTypeAdapter() {
        super(R.layout.item_platfrom_type);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PlarformTypeBean platfromTypeEntity) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(platfromTypeEntity, "item");
        baseViewHolder.setImageResource(R.id.iv_platfrom, platfromTypeEntity.getImageSource());
        baseViewHolder.setText(R.id.tv_name, platfromTypeEntity.getName());
        LinearLayout linearLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_platfrom);
        // Both branches set a background, so a recycled row never keeps the highlight of the item
        // it showed before. Selection state lives in the bean, so moving the highlight means
        // changing the bean's flag and rebinding the rows.
        if (platfromTypeEntity.isSelecor()) {
            linearLayout.setBackgroundResource(R.drawable.home_hi_selector);
        } else {
            linearLayout.setBackgroundResource(R.drawable.home_hi_unselect);
        }
    }
}
