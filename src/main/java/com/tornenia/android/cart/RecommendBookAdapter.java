/*
 * Adapts recommended books to a grid, treating every three consecutive positions as one row. Each
 * cell shows its book's cover, title and fee, and also the title and fee of the row-mate with the
 * longest title. getView reuses a cell through the ViewHolder kept in its tag. Any exception while
 * binding is swallowed, which leaves the cell partly filled.
 */
package com.tornenia.android.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.homepage.bean.BookInfoDTO;

import java.util.List;

@Deprecated
public final class RecommendBookAdapter extends BaseAdapter {
    private List<BookInfoDTO> books;
    private LayoutInflater inflater;
    private BaseActivity activity;

    public RecommendBookAdapter(BaseActivity activity, List<BookInfoDTO> books) {
        this.activity = activity;
        this.books = books;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the book.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated afresh, so every view reaching the else branch
        // carries a ViewHolder.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.recommend_book_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            //设置封面图片的尺寸
            CoverImageSizer.applyDefaultCoverSize(this.activity, 3, holder.ivPic);

            //加载图片
            BookInfoDTO info = books.get(position);
            activity.imageLoaderManager.imageLoader.displayImage(info.getImgUrl(), holder.ivPic, activity.imageLoaderManager.displayOptions);

            holder.tvTitle.setText(info.getBookName());
            holder.tvPrice.setText(activity.getString(R.string.book_detail_yuan) + info.getFee() + activity.getString(R.string.book_per_day));

            // 同一行中书名最长的另一本书
            BookInfoDTO infoOther = null;
            // Picks the other book in the same row of three that has the longest title, and a tie
            // keeps the earlier candidate. Example: positions 3, 4 and 5 with title lengths 4, 9
            // and 6 give position 3 the book at 4 (9 beats 6), and give position 5 the book at 4
            // as well (9 beats 4).
            if (position % 3 == 0) {
                // At a row start the next book is taken only if it exists; if neither later book
                // exists, infoOther stays null.
                if (books.size() > position + 1) {
                    infoOther = books.get(position + 1);
                }
                if (books.size() > position + 2
                        && books.get(position + 2).getBookName().length() > infoOther.getBookName().length()) {
                    infoOther = books.get(position + 2);
                }
            } else if (position % 3 == 1) {
                // position % 3 == 1 means position is at least 1, so the previous book always
                // exists.
                infoOther = books.get(position - 1);
                if (books.size() > position + 1
                        && books.get(position + 1).getBookName().length() > infoOther.getBookName().length()) {
                    infoOther = books.get(position + 1);
                }
            } else if (position % 3 == 2) {
                // position % 3 == 2 means both earlier books in the row exist.
                infoOther = books.get(position - 2);
                if (books.get(position - 1).getBookName().length() > infoOther.getBookName().length()) {
                    infoOther = books.get(position - 1);
                }
            } else {
                infoOther = null;
            }

            // When the row holds only this book, infoOther stays null and the other title and
            // fee are cleared.
            if (infoOther == null) {
                holder.tvTitleOther.setText("");
                holder.tvPriceOther.setText("");
            } else {
                holder.tvTitleOther.setText(infoOther.getBookName());
                holder.tvPriceOther.setText(infoOther.getFee());
            }
        } catch (Exception ex) {

        }

        return view;
    }

    /**
     * Static holder whose views ButterKnife binds by id from the cell's layout.
     */
    static class ViewHolder {

        @BindView(R.id.ivPic)
        ImageView ivPic;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvTitleOther)
        TextView tvTitleOther;

        @BindView(R.id.tvPrice)
        TextView tvPrice;

        @BindView(R.id.tvPriceOther)
        TextView tvPriceOther;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
