/*
 * Binds personal messages to swipeable rows of item_my_news. A shared ViewBinderHelper keyed by
 * message id keeps swipe state across recycling and lets only one row be open at a time. Each
 * row's swipe listener reports the opened message's id to the optional MnSwipeListener registered
 * with setSwipeListener. Rows also show an icon, title, content, a dotted timestamp and a pin or
 * unpin button.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean;
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView;

import kotlin.text.StringsKt;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class MyNewsAdapter extends BaseQuickAdapter<PersonalMessageBean, BaseViewHolder> {

    public Context mContext;
    public int mType;
    public MnSwipeListener mnSwipeListener;
    public com.chauthai.swipereveallayout.ViewBinderHelper binderHelper;

    public MyNewsAdapter(Context context, int mType) {
        super(R.layout.item_my_news, null);
        this.mContext = context;
        this.mType = mType;
        // One helper serves all rows; with open-only-one set, opening a row closes whichever row
        // was open before.
        this.binderHelper = new com.chauthai.swipereveallayout.ViewBinderHelper();
        com.chauthai.swipereveallayout.ViewBinderHelper helper = this.binderHelper;
        helper.setOpenOnlyOne(true);
    }

    public final com.chauthai.swipereveallayout.ViewBinderHelper getBinderHelper() {
        return this.binderHelper;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final int getMType() {
        return this.mType;
    }

    public final void setBinderHelper(com.chauthai.swipereveallayout.ViewBinderHelper binderHelper) {
        this.binderHelper = binderHelper;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public final void setMType(int mType) {
        this.mType = mType;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final PersonalMessageBean personalMessageBean) {
        com.chauthai.swipereveallayout.ViewBinderHelper helper = this.binderHelper;
        // Binding by message id lets the helper restore this row's open or closed state after the
        // view is recycled for another item.
        helper.bind((SwipeRevealLayout) baseViewHolder.getView(R.id.my_news_layout), personalMessageBean.getId());
        ((RemoteCircleImageView) baseViewHolder.getView(R.id.item_post_iv)).loadImage(personalMessageBean.getMessageIconUrl(), UIUtil.dip2px(this.mContext, 24.0d));
        baseViewHolder.setGone(R.id.item_post_point, true);
        baseViewHolder.setText(R.id.item_post_title, personalMessageBean.getMessageTitle());
        baseViewHolder.setText(R.id.item_post_content, personalMessageBean.getMessageContent());
        if (!(personalMessageBean.getCreateTime() == null || personalMessageBean.getCreateTime().length() <= 0)) {
            // Every dash is replaced with a dot, so a yyyy-MM-dd value shows as yyyy.MM.dd; a null
            // or empty time skips this call.
            baseViewHolder.setText(R.id.item_post_time, StringsKt.replace(personalMessageBean.getCreateTime(), "-", ".", false));
        }
        ((SwipeRevealLayout) baseViewHolder.getView(R.id.my_news_layout)).setSwipeListener(new SwipeRevealLayout.SwipeListener() {

            @Override
            public void onOpened(SwipeRevealLayout swipeRevealLayout) {
                // Only opening a row is reported; with no listener registered the row still opens
                // but nothing is notified.
                if (MyNewsAdapter.this.mnSwipeListener != null) {
                    MnSwipeListener t = MyNewsAdapter.this.mnSwipeListener;
                    if (t != null) {
                        t.selectMnId(personalMessageBean.getId());
                    }
                }
            }

            @Override
            public void onClosed(SwipeRevealLayout swipeRevealLayout) {
            }

            @Override
            public void onSlide(SwipeRevealLayout swipeRevealLayout, float f) {
            }
        });
        // A placedTop of 1 means pinned, so the button turns gray with the unpin label, and any
        // other value gives the yellow pin button. The early return keeps the pinned styling from
        // being overwritten.
        if (personalMessageBean.getPlacedTop() == 1) {
            baseViewHolder.setBackgroundResource(R.id.item_btn_top, R.drawable.shape_gray_bg_s12);
            baseViewHolder.setText(R.id.item_top_text, "取消置顶");
            return;
        }
        baseViewHolder.setBackgroundResource(R.id.item_btn_top, R.drawable.shape_yellow_bg_s12);
        baseViewHolder.setText(R.id.item_top_text, "置顶");
    }

    public final void setSwipeListener(MnSwipeListener mnSwipeListener) {
        this.mnSwipeListener = mnSwipeListener;
    }

    /**
     * Receives the id of the message whose row was swiped open.
     */
    public interface MnSwipeListener {
        void selectMnId(String id);
    }
}
