/*
 * Serializable goods entry in HomePageV3DynamicDTO's goods list, carrying two ids, a type string,
 * a name and an icon URL with plain accessors.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;

public class HomePageSellDTO implements Serializable {
    /**
     * Public constant for callers to compare against type with equals; setType accepts any string,
     * so matching this value is up to the caller.
     */
    public static final String TYPE_BOOK = "BOOK";
    private static final long serialVersionUID = -8735519981699768787L;
    private Integer id;
    private Integer examId;
    private String type;
    private String goodsName;
    private String iconUrl;

    public Integer getExamId() {
        return this.examId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Integer getId() {
        return this.id;
    }

    public String getType() {return this.type;}
    public void setExamId(final Integer examId) {
        this.examId = examId;
    }

    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setType(final String type) {this.type = type;}
}
