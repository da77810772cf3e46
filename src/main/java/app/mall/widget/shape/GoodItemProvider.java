/*
 * Supplies the item layout and the leading, main, trailing and badge views that BaseItemProvider
 * works with. It inflates one layout resource, and each getter then looks its view up by resource
 * id in the holder.
 */
package app.mall.widget.shape;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import app.base.core.common.ui.provider.BaseItemProvider;
import app.base.core.common.ui.view.ItemInflater;

public final class GoodItemProvider extends BaseItemProvider {
    @NotNull
    @Override
    public View createItemView(@NotNull ViewGroup parent) {
        // The inflated layout must contain all four view ids used by the getters below, since each
        // lookup runs against this item's holder.
        return ItemInflater.inflate(parent, 2131427493);
    }

    @NotNull
    @Override
    public View getLeadingView(@NotNull BaseViewHolder holder) {
        return holder.getView(2131232006);
    }

    @NotNull
    @Override
    public View getMainView(@NotNull BaseViewHolder holder) {
        return holder.getView(2131232004);
    }

    @NotNull
    @Override
    public View getTrailingView(@NotNull BaseViewHolder holder) {
        return holder.getView(2131232005);
    }

    @NotNull
    @Override
    public View getBadgeView(@NotNull BaseViewHolder holder) {
        return holder.getView(2131232003);
    }
}
