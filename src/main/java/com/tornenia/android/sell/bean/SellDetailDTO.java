package com.tornenia.android.sell.bean;

public class SellDetailDTO {
}
