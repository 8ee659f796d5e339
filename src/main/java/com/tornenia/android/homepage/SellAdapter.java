/*
 * Shows sale goods in a horizontal list, with one row layout for all positions. Binding sizes the
 * cover, loads the icon, sets the goods name and wires a click. The click records an analytics
 * event and opens the sale detail screen in mode 1 with the item id as text.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.homepage.bean.HomePageSellDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class SellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private BaseActivity activity;
  private List<HomePageSellDTO> items;
  private LayoutInflater inflater;

  public SellAdapter(BaseActivity baseActivity, List<HomePageSellDTO> list) {
    this.activity = baseActivity;
    this.items = list;
    this.inflater = LayoutInflater.from(baseActivity);
  }

  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
    final View dealItemView = inflater.inflate(R.layout.home_page_sell_item, viewGroup, false);
    return new SimpleViewHolder(dealItemView);
  }

  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
    // Skips a position past the end of the list, leaving that row unchanged.
    if (n < items.size()) {
      final HomePageSellDTO newBookBean = items.get(n);
      final SimpleViewHolder simpleViewHolder = (SimpleViewHolder) viewHolder;
      // The cover width ratio depends on the whole list: one item gets 1.0, and two or more get
      // 1.2. With three goods, for example, all rows use 1.2, so every row shares one size.
      double widthRatio = 1.0;
      if (items.size() > 1) {
        widthRatio = 1.2;
      }
      CoverImageSizer.applyCoverSize(activity, 16, widthRatio, 0.25, simpleViewHolder.rivPic);
      activity.imageLoaderManager.imageLoader.displayImage(newBookBean.getIconUrl(), simpleViewHolder.rivPic,
          activity.imageLoaderManager.displayOptions);
      simpleViewHolder.tvTitle.setText(newBookBean.getGoodsName());
      // Unlike the recommend list, every item opens on click, with no type check; the listener is
      // replaced on each bind.
      simpleViewHolder.rlSellInfo.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
            MobclickAgent.onEvent(SellAdapter.this.activity, "home_sell");
              Intent intent =
                  new Intent(SellAdapter.this.activity, com.tornenia.android.sell.CommonFragmentActivity.class);
              intent.putExtra("CommonFragmentType", 1);
              // The id is turned into a String, so 42, for example, is passed as "42".
              intent.putExtra("sellCode", "" + newBookBean.getId());
              SellAdapter.this.activity.startActivity(intent);

        }

      });

    }
  }

  public final int getItemViewType(int n) {
    return 0;
  }

  public final int getItemCount() {
    return items.size();
  }

  class SimpleViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.rivPic) RoundImageView rivPic;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.rlSellInfo) RelativeLayout rlSellInfo;
    public SimpleViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
