/*
 * Read-only bean for one goods item, with getters only. Prices are boxed Doubles and stock and
 * examId are boxed Integers, so each stays null when the data lacks it. The codes list may be null
 * as well as empty.
 */
package com.tornenia.android.sell.bean;

import java.util.List;

/**
 * A goods item (/v3/store/goods/get/{id}); type BOOK lists its books in codes.
 */
public class SellDetailDTO {

    private Integer id;

    private String type;

    private List<SellBookDTO> codes;

    private String headImgUrl;

    private String goodsName;

    /**
     * price and originalPrice are both nullable; unbox them only after a null check, for example
     * before comparing them to show a discount.
     */
    private Double price;

    private Double originalPrice;

    private String details;

    private Integer examId;

    private String previewUrl;

    private String imageUrl;

    /**
     * Boxed; check for null before comparing it with zero.
     */
    private Integer stock;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<SellBookDTO> getCodes() {
        return codes;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public String getDetails() {
        return details;
    }

    public Integer getExamId() {
        return examId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getStock() {
        return stock;
    }
}
