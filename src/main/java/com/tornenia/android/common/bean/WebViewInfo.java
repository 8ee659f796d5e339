/*
 * Carries everything the web view screen needs: the page address and title, share data, and
 * refresh and payment flags. It is passed as a Serializable intent extra, so every field must stay
 * serializable.
 */
package com.tornenia.android.common.bean;

import java.io.Serializable;

/**
 * What PullRefreshWebViewActivity shows, passed as the Serializable extra "info".
 */
public class WebViewInfo implements Serializable {

    /**
     * A fixed id lets an instance be read back after its fields change. Changing the id makes an
     * instance written with the old id fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String title;

    private String url;

    private String shareUrl;

    private boolean share;

    private String shareTitle;

    private String subTitle;

    private String picUrl;

    private boolean pullRefresh;

    private boolean needRefresh;

    private boolean needPay;

    private String orderBookName;

    private String orderCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isPullRefresh() {
        return pullRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setOrderBookName(String orderBookName) {
        this.orderBookName = orderBookName;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
