/*
 * Feeds a ListView with one row per book in a caller-owned list. getView reuses a row through the
 * ViewHolder stored in its tag, or inflates a new one. It then fills the cover, name, optional
 * price and guidance. Tapping the row's info area opens CommonFragmentActivity with the book's
 * code. Any error while filling a row is caught and ignored.
 */
package com.tornenia.android.sell;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.sell.bean.SellBookDTO;

import java.util.List;

/**
 * 商城图书adapter
 */
public final class SellBookDetailAdapter extends BaseAdapter {
    /**
     * 图书集合
     */
    private List<SellBookDTO> books;

    /**
     * 布局转换器
     */
    private LayoutInflater inflater;

    /**
     * Used to inflate rows, to load covers through its imageLoaderManager, to read strings and to
     * start the book activity.
     */
    BaseActivity activity;

    public SellBookDetailAdapter(BaseActivity activity, List<SellBookDTO> books) {
        this.activity = activity;
        // Keeps the caller's list itself, not a copy, so getCount and getView see whatever the
        // caller adds or removes before it calls notifyDataSetChanged.
        this.books = books;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view that carries no ViewHolder tag is treated like no view and inflated
        // again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_sell_book_info_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is swallowed. The row then
        // keeps whatever the recycled view last showed.
        try {
            final SellBookDTO dto = books.get(position);
            CoverImageSizer.applyDefaultCoverSize(activity, 4, viewHolder.rivCover);
            // 加载图片
            activity.imageLoaderManager.imageLoader.displayImage(dto.getCoverImage(), viewHolder.rivCover,activity.imageLoaderManager.displayOptions);
            viewHolder.tvBookName.setText(dto.getBookName());
            // A null price clears the text so a reused row does not keep the previous book's
            // price.
            if (dto.getPrice() != null) {
                viewHolder.tvPrice.setText("("+ activity.getString(R.string.cabinet_original_price) + StringUtils.formatPrice(dto.getPrice().doubleValue()) + "元)");
            } else {
                viewHolder.tvPrice.setText("");
            }
            // guidance
            viewHolder.tvGuidance.setText(dto.getGuidance());
            // A new listener replaces the old one on each bind, so a reused row opens the book it
            // now shows; it passes type 1 and that book's code.
            viewHolder.rlBookInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, com.tornenia.android.book.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", dto.getCode());
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.rivCover)
        RoundImageView rivCover;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvGuidance)
        TextView tvGuidance;
        @BindView(R.id.rlBookInfo)
        RelativeLayout rlBookInfo;
        /**
         * ButterKnife.bind fills the five fields through
         * SellBookDetailAdapter$ViewHolder_ViewBinding, which throws if the row lacks any of these
         * ids.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
