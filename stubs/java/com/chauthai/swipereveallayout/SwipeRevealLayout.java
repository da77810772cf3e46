// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): a row whose main (front, second) child can be
// dragged sideways to reveal the secondary (back, first) child, e.g. a delete button; it settles open or closed
// and tells its SwipeListener. Attribute dragEdge (left/right) says which side the secondary child is on.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 2;

    /**
     * This stub has only the closed, open and dragging states. The library also has closing (1)
     * and opening (3), which it reports while a row settles, so listeners here never receive
     * those.
     */
    static final int STATE_CLOSE = 0;
    static final int STATE_OPEN = 2;
    static final int STATE_DRAGGING = 4;

    private final ViewDragHelper mDragHelper;
    private int mDragEdge = DRAG_EDGE_LEFT;
    private boolean mIsOpen;
    private int mState = STATE_CLOSE;
    private SwipeListener mSwipeListener;
    private DragStateChangeListener mDragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.cyrelia.mallshop.discount.R.styleable.SwipeRevealLayout);
            // Any value other than DRAG_EDGE_LEFT is laid out and dragged as the right edge in
            // this stub. The library also accepts top and bottom edges, which it drags vertically.
            mDragEdge = a.getInteger(com.cyrelia.mallshop.discount.R.styleable.SwipeRevealLayout_dragEdge, DRAG_EDGE_LEFT);
            a.recycle();
        }
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed, 1 fully open. */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    void setDragStateChangeListener(DragStateChangeListener listener) {
        mDragStateChangeListener = listener;
    }

    public boolean isOpened() {
        return mIsOpen;
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        View secondary = secondaryView();
        int width = secondary == null ? 0 : secondary.getWidth();
        return mDragEdge == DRAG_EDGE_LEFT ? closedLeft() + width : closedLeft() - width;
    }

    private void settle(boolean open, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        int target = open ? openLeft() : closedLeft();
        if (animation && main.getWidth() > 0) {
            if (mDragHelper.smoothSlideViewTo(main, target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
        } else {
            mDragHelper.abort();
            main.offsetLeftAndRight(target - main.getLeft());
        }
        setOpen(open);
    }

    private void setOpen(boolean open) {
        boolean changed = mIsOpen != open || mState == STATE_DRAGGING;
        mIsOpen = open;
        setState(open ? STATE_OPEN : STATE_CLOSE);
        if (changed && mSwipeListener != null) {
            if (open) {
                mSwipeListener.onOpened(this);
            } else {
                mSwipeListener.onClosed(this);
            }
        }
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mDragStateChangeListener != null) {
            mDragStateChangeListener.onDragStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        View secondary = secondaryView();
        if (secondary != null) {
            int left = mDragEdge == DRAG_EDGE_LEFT ? getPaddingLeft() : r - l - getPaddingRight() - secondary.getMeasuredWidth();
            secondary.layout(left, top, left + secondary.getMeasuredWidth(), top + secondary.getMeasuredHeight());
        }
        View main = mainView();
        if (main != null) {
            main.layout(getPaddingLeft(), top, getPaddingLeft() + main.getMeasuredWidth(), top + main.getMeasuredHeight());
            if (mIsOpen) {
                main.offsetLeftAndRight(openLeft() - main.getLeft());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView() && secondaryView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            View secondary = secondaryView();
            return secondary == null ? 0 : secondary.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = Math.min(closedLeft(), openLeft());
            int max = Math.max(closedLeft(), openLeft());
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = Math.abs(openLeft() - closedLeft());
            if (mSwipeListener != null && range > 0) {
                mSwipeListener.onSlide(SwipeRevealLayout.this, Math.abs(left - closedLeft()) / (float) range);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = Math.abs(openLeft() - closedLeft());
            float towardsOpen = mDragEdge == DRAG_EDGE_LEFT ? xvel : -xvel;
            boolean open;
            // This stub's fling threshold is ViewDragHelper's minimum velocity. The library
            // compares the release speed against its own minimum fling velocity instead, 300 dp
            // per second by default, which the flingVelocity attribute can change.
            if (Math.abs(xvel) > mDragHelper.getMinVelocity()) {
                open = towardsOpen > 0;
            } else {
                open = Math.abs(releasedChild.getLeft() - closedLeft()) > range / 2;
            }
            mDragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setState(STATE_DRAGGING);
            } else if (state == ViewDragHelper.STATE_IDLE) {
                View main = mainView();
                setOpen(main != null && main.getLeft() == openLeft() && openLeft() != closedLeft());
            }
        }
    }
}
