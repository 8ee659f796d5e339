/*
 * Callback for when the cart is emptied or its contents change.
 */
package com.tornenia.android.cart;

@Deprecated
public interface CartChangeListener {

    public void onCartCleared();

    public void onCartChanged();

}
