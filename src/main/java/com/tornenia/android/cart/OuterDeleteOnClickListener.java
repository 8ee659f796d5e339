/*
 * Click handler created per row, holding the row's position from when the row was bound. It reads
 * and changes the adapter's books, store and swipe item manager directly.
 */
package com.tornenia.android.cart;

import android.view.View;

import com.tornenia.android.cart.bean.CartBookDTO;

/**
 * The delete button of a row: removes the book from the cart store and the list, then tells the
 * adapter's callback.
 */
@Deprecated
final class OuterDeleteOnClickListener implements View.OnClickListener {
    private final CartBookAdapter adapter;
    private final int position;
    private final CartBookAdapter.CartItemHolder holder;

    OuterDeleteOnClickListener(CartBookAdapter adapter, int position, CartBookAdapter.CartItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time, so a stale one past the end of the list is
        // ignored.
        if (position >= adapter.books.size()) {
            return;
        }
        CartBookDTO book = adapter.books.get(position);
        adapter.mItemManger.removeShownLayouts(holder.swipeLayout);
        adapter.store.removeByQrcode(book.getCartQrcode());
        adapter.books.remove(position);
        adapter.notifyItemRemoved(position);
        // The rows after the removed one are rebound, so their listeners get the shifted
        // positions.
        adapter.notifyItemRangeChanged(position, adapter.books.size());
        adapter.mItemManger.closeAllItems();
        if (adapter.callback != null) {
            adapter.callback.onCartCleared();
        }
    }
}
