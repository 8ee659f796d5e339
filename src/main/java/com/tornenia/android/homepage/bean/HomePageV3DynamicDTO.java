/*
 * Serializable payload of the dynamic home page request, which HomePageDynamicLoaderCallback
 * parses and HomePagePresenter passes on to the view. It gathers achievement marquee entries,
 * carousel banners, goods, trumpet entries and a lastGetTime value, and each field stays null
 * until set.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageV3DynamicDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;

    private List<HomePageMarqueeDTO> achievements;
    private List<BannerInfo> carousels;
    private List<HomePageSellDTO> goods;
    /**
     * Boxed Long carried in the payload; the presenter does not read it and instead saves its own
     * fetch time in seconds.
     */
    private Long lastGetTime;
    private List<TrumpetDTO> trumpets;

    public List<HomePageMarqueeDTO> getAchievements() {
        return this.achievements;
    }

    public List<BannerInfo> getCarousels() {
        return this.carousels;
    }

    public List<HomePageSellDTO> getGoods() {
        return this.goods;
    }

    public Long getLastGetTime() {
        return this.lastGetTime;
    }

    public List<TrumpetDTO> getTrumpets() {
        return this.trumpets;
    }

    public void setAchievements(final List<HomePageMarqueeDTO> achievements) {
        this.achievements = achievements;
    }

    public void setCarousels(final List<BannerInfo> carousels) {
        this.carousels = carousels;
    }

    public void setGoods(final List<HomePageSellDTO> goods) {
        this.goods = goods;
    }

    public void setLastGetTime(final Long lastGetTime) {
        this.lastGetTime = lastGetTime;
    }

    public void setTrumpets(final List<TrumpetDTO> trumpets) {this.trumpets = trumpets;}
}
