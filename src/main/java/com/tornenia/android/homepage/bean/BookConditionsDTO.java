/*
 * Three lists of the same value type, with no setters. The getters return the stored lists
 * themselves, or null when a field was never filled.
 */
package com.tornenia.android.homepage.bean;

import java.util.List;

/**
 * The home book filters: categories, orders and tags.
 */
public class BookConditionsDTO {

    private List<ConditionsValue> categories;

    /**
     * This field has a singular name but holds a list, like the other two.
     */
    private List<ConditionsValue> order;

    private List<ConditionsValue> tags;

    public List<ConditionsValue> getCategories() {
        return categories;
    }

    public List<ConditionsValue> getOrder() {
        return order;
    }

    public List<ConditionsValue> getTags() {
        return tags;
    }
}
