/*
 * Serializable container pairing a hot exams list with a recommends list; it is the type argument
 * HomePagePresenter uses for HomePageCallback.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageV3DTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;

    private List<HomePageHotExamsDTO> hotExams;
    private List<HomePageRecommendsDTO> recommends;

    public List<HomePageHotExamsDTO> getHotExams() {
        return this.hotExams;
    }

    public List<HomePageRecommendsDTO> getRecommends() {
        return this.recommends;
    }
    /**
     * Stores the given list reference unchanged; null and empty lists are both accepted.
     */
    public void setHotExams(final List<HomePageHotExamsDTO> hotExams) {
        this.hotExams = hotExams;
    }

    public void setRecommends(final List<HomePageRecommendsDTO> recommends) {
        this.recommends = recommends;
    }
}
