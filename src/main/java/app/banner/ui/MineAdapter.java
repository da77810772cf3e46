/*
 * Binds each MineBean to an item_mine row, showing its image as the left icon and its name as the
 * row text.
 */
package app.banner.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.MineBean;

import kotlin.jvm.internal.Intrinsics;

public final class MineAdapter extends BaseQuickAdapter<MineBean, BaseViewHolder> {
    public MineAdapter() {
        super(R.layout.item_mine);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MineBean mineBean) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(mineBean, "item");
        // getImageSource goes straight to setImageResource, so it must be a drawable or mipmap
        // resource id.
        baseViewHolder.setImageResource(R.id.iv_left_back, mineBean.getImageSource());
        baseViewHolder.setText(R.id.tv_back, mineBean.getName());
    }
}
