package com.tornenia.android.poem.bean;

public class PoemDetailDTO {
}
