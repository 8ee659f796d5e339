/*
 * Feeds a horizontal list of recommended items from a list it shares with its creator, using one
 * row layout for every position. onCreateViewHolder inflates the row and binds its views.
 * onBindViewHolder sizes the cover, loads the icon through the activity's image loader, fills the
 * tag and title, and attaches a click handler. Only items of type POETRY react to a click: they
 * record an analytics event and open the poem screen for the item's numeric id.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.homepage.bean.HomePageRecommendsDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 热门推荐
 */
public final class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private BaseActivity activity;
  /**
   * Held by reference, not copied, and getItemCount reads its size on every call, so changes show
   * once the adapter is notified.
   */
  private List<HomePageRecommendsDTO> items;
  private LayoutInflater inflater;

  public RecommendAdapter(BaseActivity baseActivity, List<HomePageRecommendsDTO> list) {
    this.activity = baseActivity;
    this.items = list;
    this.inflater = LayoutInflater.from(baseActivity);
  }

  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
    final View dealItemView = inflater.inflate(R.layout.home_page_recommend_item, viewGroup, false);
    return new SimpleViewHolder(dealItemView);
  }

  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
    // Skips a position past the end of the list; such a row keeps whatever it showed before.
    if (n < items.size()) {
      final HomePageRecommendsDTO newBookBean = items.get(n);
      final SimpleViewHolder simpleViewHolder = (SimpleViewHolder) viewHolder;
      // The cover size is set on every bind, before the image request, so a recycled row never
      // keeps the size from another item.
      CoverImageSizer.applyCoverSize(activity, 0, 3.0, 0.6666666666666666, simpleViewHolder.rivPic);
      activity.imageLoaderManager.imageLoader.displayImage(newBookBean.getIcon(), simpleViewHolder.rivPic,
          activity.imageLoaderManager.displayOptions);
      simpleViewHolder.tvTag.setText(newBookBean.getTag());
      simpleViewHolder.tvTitle.setText(newBookBean.getTitle());
      // A new listener replaces the old one on each bind, so a recycled row always acts on its
      // current item.
      simpleViewHolder.rlRecommendInfo.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          // The constant comes first, so a null type simply fails the check.
          if ("POETRY".equals(newBookBean.getType())) {
            MobclickAgent.onEvent(RecommendAdapter.this.activity, "home_hotpush");
            Intent localIntent =
                new Intent(RecommendAdapter.this.activity, com.tornenia.android.poem.CommonFragmentActivity.class);
              localIntent.putExtra("CommonFragmentType", 3);
              int i = 0;
              try
              {
                // A missing or non-numeric id, for example "abc", makes parseInt throw, and the id
                // falls back to 0.
                i = Integer.parseInt(newBookBean.getTypeId());
              }
              catch (Exception localException)
              {
                i = 0;
              }
              localIntent.putExtra("poem_id", i);
              RecommendAdapter.this.activity.startActivity(localIntent);
          }

        }

      });

    }
  }

  public final int getItemViewType(int n) {
    // There is one row type for every position.
    return 0;
  }

  public final int getItemCount() {
    return items.size();
  }

  /**
   * Holds the row's views; the bind call in the constructor fills the annotated fields before the
   * holder is used.
   */
  class SimpleViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.rivPic) RoundImageView rivPic;
    @BindView(R.id.ivMask) ImageView ivMask;
    @BindView(R.id.tvTag) TextView tvTag;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.rlRecommendInfo) RelativeLayout rlRecommendInfo;
    public SimpleViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
