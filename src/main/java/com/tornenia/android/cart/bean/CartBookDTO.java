package com.tornenia.android.cart.bean;

public class CartBookDTO {
}
