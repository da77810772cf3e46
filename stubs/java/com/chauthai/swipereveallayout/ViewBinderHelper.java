// Stand-in for SwipeRevealLayout's ViewBinderHelper: remembers, per item id, whether its SwipeRevealLayout row is
// open, so a recycled row shows the state of the item now bound to it; can keep only one row open at a time and
// close the row of a given id.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, Integer> mStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        mLayouts.values().remove(swipeLayout);
        mLayouts.put(id, swipeLayout);
        swipeLayout.setDragStateChangeListener(null);
        Integer state = mStates.get(id);
        if (state != null && state == SwipeRevealLayout.STATE_OPEN) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int state) {
                mStates.put(id, state);
                if (mOpenOnlyOne && state != SwipeRevealLayout.STATE_CLOSE) {
                    closeOthers(id);
                }
            }
        });
    }

    public void closeLayout(String id) {
        mStates.put(id, SwipeRevealLayout.STATE_CLOSE);
        SwipeRevealLayout layout = mLayouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, SwipeRevealLayout> entry : mLayouts.entrySet()) {
            if (!entry.getKey().equals(id) && entry.getValue().isOpened()) {
                mStates.put(entry.getKey(), SwipeRevealLayout.STATE_CLOSE);
                entry.getValue().close(true);
            }
        }
    }
}
