package com.tornenia.android.cart;

import com.daimajia.swipe.SwipeLayout;

/**
 * A double tap on a row opens or closes its delete button.
 */
@Deprecated
final class OuterSwipeItemDoubleClickListener implements SwipeLayout.DoubleClickListener {
    private final CartBookAdapter adapter;

    OuterSwipeItemDoubleClickListener(CartBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDoubleClick(SwipeLayout layout, boolean surface) {
        layout.toggle();
    }
}
