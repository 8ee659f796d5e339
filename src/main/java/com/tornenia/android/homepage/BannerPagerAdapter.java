/*
 * Supplies pages for the banner pager, presenting the banner list as sixty repeats so paging
 * appears to loop. Each position maps to a banner by position modulo list size. instantiateItem
 * inflates an item view, adds it to the pager, loads the banner image through the activity's image
 * loader and attaches a click handler. A click logs an analytics event and then opens a book
 * screen, a news web page or a plain web page, depending on the link's scheme prefix. No state is
 * saved across restore.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.homepage.bean.BannerInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

    private BaseActivity activity;

    private List<BannerInfo> banners;

    public BannerPagerAdapter(BaseActivity activity, List<BannerInfo> banners) {
        this.banners = banners;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Mirrors instantiateItem, which adds no view when the list is empty.
        if (this.banners.size() > 0)
            ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Sixty copies of the list give a long run of positions; 4 banners yield 240 positions and
        // an empty list yields 0.
        return this.banners.size() * 60;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (this.banners.size() == 0)
            return container;
        // Position 7 with 3 banners gives index 1; index is final so the click listener below can
        // capture it.
        final int index = position % this.banners.size();
        View itemView = View.inflate(activity, R.layout.layout_banner_item, null);
        RoundImageView imageView = (RoundImageView) itemView.findViewById(R.id.rivPic);
        if (itemView.getParent() == null) {
            ((ViewPager) container).addView(itemView);
        }
        String url = this.banners.get(index).getImageUrl();
        // Uses the activity's shared image loader and display options; the listener below runs
        // once the bitmap is loaded.
        activity.imageLoaderManager.imageLoader.displayImage(url, imageView, activity.imageLoaderManager.displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    new StringBuilder("loadedImage height: ").append(loadedImage.getHeight());
                    new StringBuilder("loadedImage width: ").append(loadedImage.getWidth());
                    imageView.setImageBitmap(loadedImage);
                    // Scale type follows height/width. Above 0.75 the whole image is fitted, below
                    // 0.375 it is cropped to fill, and otherwise it is stretched. An 800x600 image
                    // gives exactly 0.75 and so FIT_XY; a 1000x300 image gives 0.3 and
                    // CENTER_CROP.
                    if (loadedImage.getHeight() * 1.0 / loadedImage.getWidth() > 0.75) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else if (loadedImage.getHeight() * 1.0 / loadedImage.getWidth() < 0.375) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }

        });
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the banner from the list at click time, not at bind time.
                BannerInfo banner = banners.get(index);
                if (banner != null) {
                    MobclickAgent.onEvent(activity, "home_banner");
                    if (banner.getLinkUrl().startsWith("bookCode://") || banner.getLinkUrl().startsWith("bookcode://")) {
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 1);
                        intent.putExtra("bookCode", banner.getLinkUrl().substring("bookCode://".length(), banner.getLinkUrl().length()));
                        activity.startActivity(intent);
                    } else if (banner.getLinkUrl().startsWith("newsId://") || banner.getLinkUrl().startsWith("newsid://")) {
                        Intent intent = new Intent(activity, PullRefreshWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        WebViewInfo info = new WebViewInfo();
                        info.setTitle(activity.getString(R.string.news_title));
                        info.setUrl("https://api.library.example/operation/news/detail?newsId="
                                + banner.getLinkUrl().substring("newsId://".length(), banner.getLinkUrl().length()));
                        // Sharing is enabled, with the share title, picture and subtitle taken
                        // from the banner itself.
                        info.setShare(true);
                        info.setShareTitle(banner.getTitle());
                        info.setPicUrl(banner.getImageUrl());
                        info.setSubTitle(banner.getDescription());
                        bundle.putSerializable("info", info);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        // Any other link is opened unchanged in the web activity, with the same
                        // title and sharing fields as the news case.
                        Intent intent = new Intent(activity, PullRefreshWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        WebViewInfo info = new WebViewInfo();
                        info.setTitle(activity.getString(R.string.news_title));
                        info.setUrl(banner.getLinkUrl());
                        info.setShare(true);
                        info.setShareTitle(banner.getTitle());
                        info.setPicUrl(banner.getImageUrl());
                        info.setSubTitle(banner.getDescription());
                        bundle.putSerializable("info", info);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the item view itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means the pager restores nothing on recreation; restoreState is empty to
     * match.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
