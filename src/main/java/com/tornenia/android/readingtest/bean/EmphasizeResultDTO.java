package com.tornenia.android.readingtest.bean;

public class EmphasizeResultDTO {
}
