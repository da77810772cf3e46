/*
 * Binds each MineBean item into a fixed item layout, showing the bean's image resource in the
 * iv_txt image view and its name in a text view.
 */
package app.banner.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.MineBean;

public final class MineMenuAdapter extends BaseQuickAdapter<MineBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, MineBean mineBean) {
        // getImageSource must yield a drawable resource id, because setImageResource takes an id
        // rather than a bitmap.
        baseViewHolder.setImageResource(R.id.iv_txt, mineBean.getImageSource());
        baseViewHolder.setText(2131232978, mineBean.getName());
    }

    public MineMenuAdapter() {
        super(2131427531);
    }
}
