/*
 * Renders each BookDTO as a list row showing cover, title, author and a price block, reusing row
 * views through a ViewHolder stored in the view tag. The price block shows one of three things: a
 * struck-through original price beside the current price, the current price alone, or a free
 * label. The choice is made by comparing fees with a 0.001 tolerance.
 */
package com.tornenia.android.book;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.BookDTO;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

public final class CommonBookAdapter extends BaseAdapter {

    /**
     * Source of the shared image loader, its display options and the price string resources.
     */
    private BaseActivity activity;
    /**
     * Rows read this list by position, and getCount follows its size directly.
     */
    private List<BookDTO> books;
    private LayoutInflater inflater;

    public CommonBookAdapter(final BaseActivity activity, final List<BookDTO> books) {
        this.activity = activity;
        this.books = books;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return books.size();
    }
    @Override
    public final Object getItem(final int position) {
        return position;
    }
    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated when nothing can be reused, including a recycled view that
        // carries no holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_common_book_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling the row is caught and ignored, leaving whatever was already
        // set, and the view is still returned.
        try {
            CoverImageSizer.applyDefaultCoverSize(activity, 3, viewHolder.ivPic);

            BookDTO dto = books.get(position);
            activity.imageLoaderManager.imageLoader.displayImage(dto.getCoverImage(),
                    viewHolder.ivPic, activity.imageLoaderManager.displayOptions);
            viewHolder.tvTitle.setText(dto.getBookName());
            viewHolder.tvAuthor.setText(dto.getAuthor());
            // A missing original fee is filled in on the DTO itself with the current fee, so the
            // difference is 0 and the discount branch is skipped for this and later bindings.
            if (dto.getOrgFee() == null) {
                dto.setOrgFee(dto.getFee());
            }
            // A discount shows only when the original fee exceeds the current one by more than
            // 0.001. Example: orgFee 2.0 with fee 0.0 gives a struck-through original plus the
            // free label, while fee 1.5 gives both prices.
            if (dto.getOrgFee() - dto.getFee() > 0.001) {
                viewHolder.tvOrgPrice.setText(activity.getString(R.string.book_detail_yuan)
                        + dto.getOrgFee() + activity.getString(R.string.book_per_day));
                // Strike-through is OR'd onto the original price's existing paint flags.
                viewHolder.tvOrgPrice.getPaint().setFlags(viewHolder.tvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.tvOrgPrice.setVisibility(View.VISIBLE);

                if (dto.getFee() > -0.001 && dto.getFee() < 0.001) {
                    viewHolder.tvPrice.setVisibility(View.GONE);
                    viewHolder.tvFree.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvPrice.setText(activity.getString(R.string.book_detail_yuan)
                            + dto.getFee() + activity.getString(R.string.book_per_day));
                    // Setting the flags to 0 clears every paint flag on the current price, so no
                    // strike-through shows there.
                    viewHolder.tvPrice.getPaint().setFlags(0);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvFree.setVisibility(View.GONE);
                }
            } else {
                // With no discount the original price is hidden. A fee within 0.001 of zero shows
                // the free label; any other fee shows the plain price.
                if (dto.getFee() > -0.001 && dto.getFee() < 0.001) {
                    viewHolder.tvOrgPrice.setVisibility(View.GONE);
                    viewHolder.tvPrice.setVisibility(View.GONE);
                    viewHolder.tvFree.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvOrgPrice.setVisibility(View.GONE);
                    viewHolder.tvPrice.setText(activity.getString(R.string.book_detail_yuan)
                            + dto.getFee() + activity.getString(R.string.book_per_day));
                    viewHolder.tvPrice.getPaint().setFlags(0);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvFree.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }

        return convertView;
    }

    /**
     * Holds one row's views, looked up once by ButterKnife and reused through the view tag.
     */
    static class ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvOrgPrice)
        TextView tvOrgPrice;
        @BindView(R.id.tvFree)
        TextView tvFree;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
