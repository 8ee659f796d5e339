package com.tornenia.android.book.bean;

/**
 * The nearest lending point holding a book, with its distance in metres.
 */
public class EduPointDTO {

    private String eduPointName;

    private double distance;

    public String getEduPointName() {
        return eduPointName;
    }

    public double getDistance() {
        return distance;
    }
}
