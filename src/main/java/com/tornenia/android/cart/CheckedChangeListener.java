package com.tornenia.android.cart;

import android.widget.CompoundButton;

import com.tornenia.android.cart.bean.CartBookDTO;

/**
 * A row's check box: stores the book's new check state and tells the adapter's callback.
 */
@Deprecated
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CartBookAdapter adapter;
    private final int position;

    CheckedChangeListener(CartBookAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (position >= adapter.books.size()) {
            return;
        }
        CartBookDTO book = adapter.books.get(position);
        // Binding sets the box to the stored state; only a real change is saved and reported.
        if (book.getCheck() != isChecked) {
            book.setCheck(isChecked);
            adapter.store.updateCartBook(book.getCartQrcode(), book);
            if (adapter.callback != null) {
                adapter.callback.onCartChanged();
            }
        }
    }
}
