/*
 * Adapts a list of cabinet books for a grid, one cell per entry, treating positions in threes
 * (0–2, 3–5, …) as a row. Each cell shows its book's cover, title and price, plus a second title
 * taken from the longer-titled of its row mates. A tap opens the book's page with its code. The
 * list is held by reference, so the owner changes it in place and calls notifyDataSetChanged.
 */
package com.tornenia.android.personal.cabinet;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.cabinet.bean.CabinetMemberBookDTO;

import java.util.List;

public final class CabinetMonthAdapter extends BaseAdapter {
    BaseActivity activity;
    /**
     * The same list object that CabinetMonthDataFragment clears and refills.
     */
    private List<CabinetMemberBookDTO> bookList;
    private LayoutInflater inflater;

    public CabinetMonthAdapter(BaseActivity activity,
                               List<CabinetMemberBookDTO> bookList) {
        this.activity = activity;
        this.bookList = bookList;

        inflater = LayoutInflater.from(activity);
    }

    public final int getCount() {
        return bookList.size();
    }

    /**
     * Returns the position itself, not the book.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses the holder stored in a recycled cell's tag. An untagged or new cell is inflated
        // and bound once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.cabinet_book_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Any exception while filling a cell clears its price texts and its click listener, so a
        // recycled cell does not show or open its previous book.
        try {
            if (position <= bookList.size()) {
                // Sizes the cover view before the image loads, passing 3 to the sizer.
                CoverImageSizer.applyDefaultCoverSize(this.activity, 3, holder.ivCover);

                final CabinetMemberBookDTO book = bookList.get(position);
                activity.imageLoaderManager.imageLoader.displayImage(book.getCoverImage(), holder.ivCover, activity.imageLoaderManager.displayOptions);
                holder.tvTitle.setText(book.getBookName());
                holder.tvPrice.setText(activity.getString(R.string.cabinet_original_price) + StringUtils.formatPrice(book.getPrice().doubleValue()) + activity.getString(R.string.charge_yuan));

                // Only the row mates are compared, not this book. With six books and position 3,
                // books 4 and 5 are compared: titles "Sea" and "Forest" pick book 5. At position 4
                // (4 % 3 == 1), books 3 and 5 are compared.
                CabinetMemberBookDTO otherBook = null;
                // 同一行三本书中书名最长的一本
                if (position % 3 == 0) {
                    if (bookList.size() > position + 1) {
                        otherBook = bookList.get(position + 1);
                    }
                    if (bookList.size() > position + 2 && bookList.get(position + 2).getBookName().length() > otherBook.getBookName().length()) {
                        otherBook = bookList.get(position + 2);
                    }

                } else if (position % 3 == 1) {
                    otherBook = bookList.get(position - 1);
                    if (bookList.size() > position + 1 && bookList.get(position + 1).getBookName().length() > otherBook.getBookName().length()) {
                        otherBook = bookList.get(position + 1);
                    }
                } else if (position % 3 == 2) {
                    otherBook = bookList.get(position - 2);
                    if (bookList.get(position - 1).getBookName().length() > otherBook.getBookName().length()) {
                        otherBook = bookList.get(position - 1);
                    }
                }
                // 一行中只有这一本书
                if (otherBook == null) {
                    otherBook = book;
                }
                holder.tvTitleOther.setText(otherBook.getBookName());
                holder.tvPriceOther.setText(activity.getString(R.string.cabinet_original_price) + StringUtils.formatPrice(book.getPrice().doubleValue()) + activity.getString(R.string.charge_yuan));

                // The listener captures this position's book, so a recycled cell opens the book it
                // now shows. It starts the book package's CommonFragmentActivity with type 1 and
                // the book code.
                holder.llBookInfo.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             Intent intent = new Intent(activity, CommonFragmentActivity.class);
                                                             intent.putExtra("CommonFragmentType", 1);
                                                             intent.putExtra("bookCode", book.getBookCode());
                                                             activity.startActivity(intent);
                                                         }
                                                     }
                );
            }

        } catch (Exception e) {
            holder.tvPrice.setText("");
            holder.tvTitleOther.setText("");
            holder.tvPriceOther.setText("");
            holder.llBookInfo.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds one cell's six views, bound once at inflation and kept in the cell's tag.
     */
    static class ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvTitleOther)
        TextView tvTitleOther;
        @BindView(R.id.tvPriceOther)
        TextView tvPriceOther;
        @BindView(R.id.llBookInfo)
        LinearLayout llBookInfo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
