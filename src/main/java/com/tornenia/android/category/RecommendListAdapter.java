/*
 * Shows recommended news items as a wide cover image over a title, one row per entry of the list
 * passed in. Each row is bound by position, its cover height is set from the screen width, the
 * image is loaded through the activity's image loader, and a tap is handed to a
 * NewsItemClickListener built with this adapter and the item.
 */
package com.tornenia.android.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.image.MaskImageView;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.homepage.bean.HotNewsDTO;

import java.util.List;

public final class RecommendListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list reference is kept, so the item count and bound rows follow it and changes
     * need a notify call.
     */
    private List<HotNewsDTO> news;

    private LayoutInflater inflater;
    BaseActivity activity;

    public RecommendListAdapter(BaseActivity act, List<HotNewsDTO> news) {
        this.activity = act;
        this.news = news;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recommend_news_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder hd, int position) {
        SimpleViewHolder holder = (SimpleViewHolder) hd;
        if (position < news.size()) {
            final HotNewsDTO hotNews = news.get(position);
            // Cover height follows the screen size
            ViewGroup.LayoutParams layoutParams = holder.ivCover.getLayoutParams();
            // Height is 40% of the screen width, e.g. 1080 px wide gives 432 px; it is reapplied
            // on each bind since holders are recycled.
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(activity) * 0.4);
            holder.ivCover.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to the fixed box, so covers of any aspect ratio fill it.
            holder.ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.imageLoaderManager.imageLoader.displayImage(hotNews.getImageUrl(), holder.ivCover, activity.imageLoaderManager.displayOptions);

            holder.tvTitle.setText(hotNews.getTitle());
            holder.itemView.setOnClickListener(new NewsItemClickListener(this, hotNews));
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover)
        MaskImageView ivCover;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
