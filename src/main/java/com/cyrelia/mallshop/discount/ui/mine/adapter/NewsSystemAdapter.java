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

/**
 * Same cell logic as MyNewsAdapter on item_news_system, except that the unread dot depends on
 * readStatus.
 */
public final class NewsSystemAdapter extends BaseQuickAdapter<PersonalMessageBean, BaseViewHolder> {

    public Context mContext;
    public int mType;
    public NsSwipeListener nsSwipeListener;
    public com.chauthai.swipereveallayout.ViewBinderHelper binderHelper;

    public NewsSystemAdapter(Context context, int mType) {
        super(R.layout.item_news_system, null);
        this.mContext = context;
        this.mType = mType;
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
        // Keyed by message id, so swipe state follows the message and not the reused view. Rows
        // with the same id share state.
        helper.bind((SwipeRevealLayout) baseViewHolder.getView(R.id.my_news_layout), personalMessageBean.getId());
        ((RemoteCircleImageView) baseViewHolder.getView(R.id.item_post_iv)).loadImage(personalMessageBean.getMessageIconUrl(), UIUtil.dip2px(this.mContext, 24.0d));
        // unread messages show the red dot
        Integer readStatus = personalMessageBean.getReadStatus();
        // Only a readStatus of exactly 1 hides the dot. A null or any other value shows it, and
        // both branches set it because views are reused.
        if (readStatus == null || readStatus.intValue() != 1) {
            baseViewHolder.setVisible(R.id.item_post_point, true);
        } else {
            baseViewHolder.setVisible(R.id.item_post_point, false);
        }
        baseViewHolder.setText(R.id.item_post_title, personalMessageBean.getMessageTitle());
        baseViewHolder.setText(R.id.item_post_content, personalMessageBean.getMessageContent());
        // A null or empty createTime leaves the time text unchanged.
        if (!(personalMessageBean.getCreateTime() == null || personalMessageBean.getCreateTime().length() <= 0)) {
            baseViewHolder.setText(R.id.item_post_time, StringsKt.replace(personalMessageBean.getCreateTime(), "-", ".", false));
        }
        ((SwipeRevealLayout) baseViewHolder.getView(R.id.my_news_layout)).setSwipeListener(new SwipeRevealLayout.SwipeListener() {

            @Override
            public void onOpened(SwipeRevealLayout swipeRevealLayout) {
                // Read at open time, so a listener set after binding still applies. While it is
                // null, opens do nothing.
                if (NewsSystemAdapter.this.nsSwipeListener != null) {
                    NsSwipeListener t = NewsSystemAdapter.this.nsSwipeListener;
                    if (t != null) {
                        t.selectNsId(personalMessageBean.getId());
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
        // Only placedTop == 1 shows the gray "取消置顶" button. The return skips the yellow "置顶"
        // style.
        if (personalMessageBean.getPlacedTop() == 1) {
            baseViewHolder.setBackgroundResource(R.id.item_btn_top, R.drawable.shape_gray_bg_s12);
            baseViewHolder.setText(R.id.item_top_text, "取消置顶");
            return;
        }
        baseViewHolder.setBackgroundResource(R.id.item_btn_top, R.drawable.shape_yellow_bg_s12);
        baseViewHolder.setText(R.id.item_top_text, "置顶");
    }

    public final void setSwipeListener(NsSwipeListener nsSwipeListener) {
        this.nsSwipeListener = nsSwipeListener;
    }

    /**
     * Receives the id of the message whose swipe menu opened.
     */
    public interface NsSwipeListener {
        void selectNsId(String id);
    }
}
