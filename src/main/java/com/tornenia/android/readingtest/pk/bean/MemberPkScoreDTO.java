package com.tornenia.android.readingtest.pk.bean;

public class MemberPkScoreDTO {
}
