/*
 * Binds each news item to a recycled row layout, loading its cover through the activity's shared
 * image loader and setting its title. The adapter keeps the caller's list rather than a copy, so
 * anyone who changes that list must then call notifyDataSetChanged.
 */
package com.tornenia.android.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.homepage.bean.HotNewsDTO;

import java.util.List;

/**
 * News rows (cover and title) for a ListView; the list is kept by reference.
 */
public final class RecommendNewsAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final List<HotNewsDTO> news;

    public RecommendNewsAdapter(BaseActivity activity, List<HotNewsDTO> news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it follows the item's place in the list and not the
        // item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse. A reused row already holds
        // another item's cover and title, and both are overwritten below, so no old content stays
        // on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.recommend_news_item, parent, false);
        }
        HotNewsDTO item = news.get(position);
        activity.imageLoaderManager.imageLoader.displayImage(item.getImageUrl(),
                (ImageView) convertView.findViewById(R.id.ivCover), activity.imageLoaderManager.displayOptions);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitle());
        return convertView;
    }
}
