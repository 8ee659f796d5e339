package com.tornenia.android.school.bean;

public class SchoolAnswerDTO {
}
