/*
 * Feeds a list of BookInfoDTO entries to an AdapterView, one cover, title and price per item, and
 * reuses inflated rows through a ViewHolder stored as the view tag. Items are handled in groups of
 * three consecutive positions, and each item also shows the title and fee of the other group
 * member whose name is longest. The list reference passed in is held, so its current size drives
 * getCount on each call. Any exception while filling a row is caught, and the row keeps whatever
 * was set up to that point.
 */
package com.tornenia.android.homepage;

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

@Deprecated//弃用
public final class HomePageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;

    private List<BookInfoDTO> bookList;

    public HomePageAdapter(BaseActivity activity, List<BookInfoDTO> list){
        this.activity = activity;
        this.bookList = list;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public final int getCount() {
        return bookList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the BookInfoDTO; getItemId does the same.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is treated like no view at all, so holder is never null
        // below.
        if (convertView == null||convertView.getTag()==null) {
            convertView = inflater.inflate(R.layout.home_book_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            CoverImageSizer.applyDefaultCoverSize(activity,3,holder.ivPic);
                BookInfoDTO book = bookList.get(position);
                activity.imageLoaderManager.imageLoader.displayImage(book.getImgUrl(),holder.ivPic,activity.imageLoaderManager.displayOptions);
            holder.tvTitle.setText(book.getBookName());
            // Price text is the yuan string, the raw fee, then the per-day string, joined with no
            // spaces.
            holder.tvPrice.setText(activity.getString(R.string.book_detail_yuan)+book.getFee()+activity.getString(R.string.book_per_day));
            // the second book of the row: the one with the longest title among the other two
            BookInfoDTO book2 = null;
            // Worked example with positions 3, 4 and 5 whose names have 4, 9 and 6 characters:
            // position 3 takes 4, and 5 is not longer, so 4 stays; position 4 starts from 3, and 5
            // is longer, so 5; position 5 starts from 3, and 4 is longer, so 4. Only a strictly
            // longer name replaces the pick, so on a tie the earlier book stays.
            if (position % 3 == 0) {
                if (bookList.size() > position + 1) {
                    book2 = bookList.get(position + 1);
                }
                if (bookList.size() > position + 2) {
                    if ((bookList.get(position + 2).getBookName().length() > book2.getBookName().length())) {
                        book2 = bookList.get(position + 2);
                    }
                }
            } else if (position % 3 == 1) {
                book2 = bookList.get(position - 1);
                if (bookList.size() > position + 1) {
                    if ((bookList.get(position + 1).getBookName().length() > book2.getBookName().length())) {
                        book2 = bookList.get(position + 1);
                    }
                }
            } else if (position % 3 == 2) {
                book2 = bookList.get(position - 2);
                if ((bookList.get(position - 1).getBookName().length() > book2.getBookName().length())) {
                    book2 = bookList.get(position - 1);
                }
            }

            // book2 is null only for a first-of-group item with no following item, such as
            // position 6 in a list of seven, so both other-fields are cleared instead of keeping
            // text from a recycled row.
            if (book2 == null) {
                holder.tvTitleOther.setText("");
                holder.tvPriceOther.setText("");
            } else {
                holder.tvTitleOther.setText(book2.getBookName());
                holder.tvPriceOther.setText(book2.getFee());
            }
        } catch (Exception ex) {

        }
        return convertView;
    }

    /**
     * Holds the row's views; the constructor fills them through the matching _ViewBinding class.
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
