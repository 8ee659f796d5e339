package com.tornenia.android.cart.bean;

public class DiscountFeeDTO {
}
