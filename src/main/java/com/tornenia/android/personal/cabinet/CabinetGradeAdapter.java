/*
 * Binds a list of cabinet books to a grid, one cell per book, showing cover, name and original
 * price and opening the book's detail screen on tap. Books are grouped three to a row. Each cell
 * also fills a second title and price view with the longest name among the other books in its row,
 * so cells in one row can be sized alike. The adapter keeps the caller's list reference, so
 * changes to that list appear after notifyDataSetChanged.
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
import com.tornenia.android.personal.cabinet.bean.CabinetBookDTO;

import java.util.List;

public final class CabinetGradeAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    BaseActivity activity;
    private List<CabinetBookDTO> books;
    public CabinetGradeAdapter(BaseActivity activity, List<CabinetBookDTO> books)
    {
        this.activity = activity;
        this.books = books;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount()
    {
        return books.size();
    }

    /**
     * Returns the position, not the book, so callers get the index back.
     */
    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvTitleOther)
        TextView tvTitleOther;
        @BindView(R.id.tvPriceOther)
        TextView tvPriceOther;
        @BindView(R.id.llBookInfo)
        LinearLayout llBookInfo;

        public ViewHolder(View view) {ButterKnife.bind(this, view);}
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        final ViewHolder viewHolder;
        // Reuses a recycled cell only when it carries a ViewHolder tag; otherwise it inflates a
        // new cell and tags it.
        if (view != null && view.getTag() != null) {
                viewHolder = (ViewHolder) view.getTag();
        } else
        {
            view = inflater.inflate(R.layout.cabinet_book_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        try {
            if (position <= books.size()) {
                CoverImageSizer.applyDefaultCoverSize(activity, 3, viewHolder.ivCover);
                final CabinetBookDTO oneEntity = books.get(position);
                activity.imageLoaderManager.imageLoader.displayImage(oneEntity.getCoverImage(), viewHolder.ivCover, activity.imageLoaderManager.displayOptions);
                viewHolder.tvTitle.setText(oneEntity.getBookName());
                // The price is unboxed here, so a null price throws and falls into the catch
                // below.
                String conver = StringUtils.formatPrice(oneEntity.getPrice().doubleValue());
                viewHolder.tvPrice.setText(activity.getString(R.string.cabinet_original_price) + conver
                        + activity.getString(R.string.charge_yuan));

                // 同一行（每行3本）中书名最长的另一本书，用于对齐各项高度
                CabinetBookDTO otherEntity = null;
                // Position modulo 3 gives the column: column 0 compares the next two books, column
                // 1 the ones on either side, and column 2 the two before. For example, position 4
                // (column 1) starts with book 3 and switches to book 5 only if book 5 exists and
                // has a longer name.
                if (position % 3 == 0) {
                    if (books.size() > position + 1) {
                        otherEntity = books.get(position + 1);
                    }
                    if (books.size() > position + 2 && books.get(position + 2).getBookName().length() > otherEntity.getBookName().length()) {
                        otherEntity = books.get(position + 2);
                    }
                } else if (position % 3 == 1) {
                    otherEntity = books.get(position -1);
                    if (books.size() > position + 1 && books.get(position + 1).getBookName().length() > otherEntity.getBookName().length()) {
                        otherEntity = books.get(position + 1);
                    }
                } else if (position % 3 == 2) {
                    otherEntity = books.get(position - 2);
                    if (books.get(position - 1).getBookName().length() > otherEntity.getBookName().length()) {
                        otherEntity = books.get(position - 1);
                    }
                }
                // A book alone in a final row has no neighbour, so it uses itself.
                if (otherEntity == null) {
                    otherEntity = oneEntity;
                }
                viewHolder.tvTitleOther.setText(otherEntity.getBookName());
                // Uses this book's own price string, not the other book's, so only the title
                // differs from the visible views.
                viewHolder.tvPriceOther.setText(activity.getString(R.string.cabinet_original_price) + conver
                        + activity.getString(R.string.charge_yuan));
                // The listener captures this position's book and is replaced every time the cell
                // is rebound, so a recycled cell opens the book it now shows.
                viewHolder.llBookInfo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                            Intent intent = new Intent(activity, CommonFragmentActivity.class);
                            intent.putExtra("CommonFragmentType", 1);
                            intent.putExtra("bookCode", oneEntity.getBookCode());
                            activity.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // On any binding error the cell keeps whatever cover and title were already set. The
            // price texts are cleared and the click listener is removed, so a half-bound cell
            // opens nothing.
            viewHolder.tvPrice.setText("");
            viewHolder.tvTitleOther.setText("");
            viewHolder.tvPriceOther.setText("");
            viewHolder.llBookInfo.setOnClickListener(null);
        }
        return view;
    }

}
