/*
 * Binds each String item of the list into one text view of a fixed item layout, using the string
 * as that view's text.
 */
package app.banner.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, String str) {
        baseViewHolder.setText(2131232920, str);
    }

    public LabelAdapter() {
        super(2131427536);
    }
}
