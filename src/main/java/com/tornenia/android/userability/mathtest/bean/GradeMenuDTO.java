package com.tornenia.android.userability.mathtest.bean;

public class GradeMenuDTO {
}
