package com.tornenia.android.cart;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

/**
 * Opening one row's delete button closes any other open row.
 */
@Deprecated
final class OuterSwipeLayoutListener extends SimpleSwipeListener {
    private final CartBookAdapter adapter;

    OuterSwipeLayoutListener(CartBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
        adapter.mItemManger.closeAllExcept(layout);
    }
}
