/*
 * Binds search keyword entries into a fixed item layout of one text view. The keyword becomes its
 * text, one of two colour resources is chosen by the entry's enable-colour flag, and a leading
 * drawable is shown only when the hot-icon flag is set.
 */
package app.banner.ui;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList;

public final class SearchKeywordAdapter extends BaseQuickAdapter<MallSearchKeyWordHoList, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, MallSearchKeyWordHoList iSearchKeyWord) {
        baseViewHolder.setText(2131232920, iSearchKeyWord.getKeyWord());
        // Both branches set a colour, so a recycled holder never keeps the colour of the entry it
        // showed before.
        if (iSearchKeyWord.getEnableColor()) {
            baseViewHolder.setTextColor(2131232920, getContext().getResources().getColor(2131034236));
        } else {
            baseViewHolder.setTextColor(2131232920, getContext().getResources().getColor(2131034216));
        }
        TextView textView = baseViewHolder.getView(2131232920);

        if (iSearchKeyWord.getHotIconFlag()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(2131558464), null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public SearchKeywordAdapter(Context context) {
        super(2131427546);
    }
}
