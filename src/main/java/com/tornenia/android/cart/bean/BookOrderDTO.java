/*
 * Read-only Serializable holder of an order as returned by the server: its codes, pay page
 * address, book names, mobile number, creation time and ordered books.
 */
package com.tornenia.android.cart.bean;

import com.tornenia.android.book.bean.BookDTO;
import java.io.Serializable;
import java.util.List;

/**
 * An order of the cart's books (/order/orderBook): the pick-up doc code and the pay page.
 */
public class BookOrderDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderCode;

    private String docCode;

    private String payUrl;

    private String bookNames;

    private String mobileNo;

    /**
     * Boxed, so an absent value stays null rather than becoming 0.
     */
    private Long createTime;

    private List<BookDTO> simpleBookInfoDTOS;

    public String getOrderCode() {
        return orderCode;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getBookNames() {
        return bookNames;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<BookDTO> getSimpleBookInfoDTOS() {
        return simpleBookInfoDTOS;
    }
}
