/*
 * Binds a list of returned book orders to list rows, one order per row. getView reuses the row's
 * ViewHolder, whose child views ButterKnife finds in the inflated layout. It then blanks every
 * field and fills them from the order at that position: the add and return times, the cover, title
 * and author, the fee label and total, the day count and the per-day price block. The order list
 * is held by reference, so rows show whatever the owning screen has put in it by the time it calls
 * notifyDataSetChanged.
 */
package com.tornenia.android.personal.mbook;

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
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.BookOrderDTO;

import java.util.Date;
import java.util.List;

public final class MyReturnAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Shared by reference with the owner; the adapter never adds or removes elements, so getCount
     * and getView read whatever the list holds at layout time.
     */
    private List<BookOrderDTO> orders;

    public MyReturnAdapter(BaseActivity activity, List<BookOrderDTO> orders) {
        this.activity = activity;
        this.orders = orders;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return orders.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position boxed as an Integer, not the order; code that needs the order
        // indexes the list itself, as the item click listener does.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row without a ViewHolder tag is treated like no row and inflated fresh;
        // inflating with a null parent leaves the layout root's XML layout params unapplied.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.my_return_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Clear the row first so that a bind that stops partway does not leave values of an
        // earlier order in a reused view.
        viewHolder.ivCover.setImageDrawable(null);
        viewHolder.tvTime.setText("");
        viewHolder.tvReturnTime.setText("");
        viewHolder.tvBookName.setText("");
        viewHolder.tvAuthor.setText("");
        viewHolder.tvFeeType.setText("");
        viewHolder.tvTotalFee.setText("");
        viewHolder.tvTotalDays.setText("");
        viewHolder.tvOrgPrice.setVisibility(View.GONE);
        viewHolder.tvPrice.setVisibility(View.GONE);
        viewHolder.tvFree.setVisibility(View.GONE);

        try {
            BookOrderDTO bookOrderDTO = orders.get(i);
            // Both times are epoch milliseconds wrapped in a Date, formatted by StringUtils and
            // placed after a fixed label.
            viewHolder.tvTime.setText("借：" + StringUtils.formatDate(new Date(bookOrderDTO.getAddTime())));
            viewHolder.tvReturnTime.setText("还：" + StringUtils.formatDate(new Date(bookOrderDTO.getReturnTime())));
            CoverImageSizer.applyDefaultCoverSize(activity, 4, viewHolder.ivCover);
            activity.imageLoaderManager.imageLoader.displayImage(bookOrderDTO.getCoverImage(), viewHolder.ivCover, activity.imageLoaderManager.displayOptions);
            viewHolder.tvBookName.setText(bookOrderDTO.getBookName());
            viewHolder.tvAuthor.setText(bookOrderDTO.getAuthor());

            // A non-empty related order code switches the label to the destroy cost string,
            // otherwise the total-fee string is used; the amount shown is the order price either
            // way.
            if (!StringUtils.isEmpty(bookOrderDTO.getRelatedOrderCode())) {
                viewHolder.tvFeeType.setText(activity.getString(R.string.destroy_cost));
            } else {
                viewHolder.tvFeeType.setText(activity.getString(R.string.total_fee));
            }
            viewHolder.tvTotalFee.setText(activity.getString(R.string.book_detail_yuan) + StringUtils.formatPrice(bookOrderDTO.getOrderPrice()));

            // Null and non-positive day counts both show as zero days, so days = -3 gives the same
            // text as null.
            if (bookOrderDTO.getDays() == null || bookOrderDTO.getDays() <= 0) {
                viewHolder.tvTotalDays.setText("0天");
            } else {
                viewHolder.tvTotalDays.setText(bookOrderDTO.getDays() + "天");
            }

            // A missing original fee is written back onto the order as the current fee, so the
            // discount test below fails and the field stays non-null on later binds.
            if (bookOrderDTO.getOrgFee() == null) {
                bookOrderDTO.setOrgFee(bookOrderDTO.getFee());
            }
            // Differences up to 0.001 count as no discount: orgFee 2.0 and fee 1.5 differ by 0.5,
            // so the struck-through original appears beside the reduced price, while orgFee 2.0
            // and fee 2.0 go to the else branch.
            if (bookOrderDTO.getOrgFee() - bookOrderDTO.getFee() > 0.001) {
                viewHolder.tvOrgPrice.setText(activity.getString(R.string.book_detail_yuan) + bookOrderDTO.getOrgFee() + activity.getString(R.string.book_per_day));
                // The strike flag is ORed into this view's own Paint and nothing here clears it,
                // but the view stays hidden whenever no discount applies.
                viewHolder.tvOrgPrice.getPaint().setFlags(viewHolder.tvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.tvOrgPrice.setVisibility(View.VISIBLE);

                // A fee within 0.001 of zero shows the free label instead of a price, e.g. orgFee
                // 1.0 and fee 0.0 show the struck-through 1.0 and the free text.
                if (bookOrderDTO.getFee() > -0.001 && bookOrderDTO.getFee() < 0.001) {
                    viewHolder.tvPrice.setVisibility(View.GONE);
                    viewHolder.tvFree.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvPrice.setText(activity.getString(R.string.book_detail_yuan) + bookOrderDTO.getFee() + activity.getString(R.string.book_per_day));
                    // Setting the flags to 0 clears every Paint flag on this view, strike-through
                    // included, so the current price is never drawn struck through.
                    viewHolder.tvPrice.getPaint().setFlags(0);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvFree.setVisibility(View.GONE);
                }
            } else {
                if (bookOrderDTO.getFee() > -0.001 && bookOrderDTO.getFee() < 0.001) {
                    viewHolder.tvOrgPrice.setVisibility(View.GONE);
                    viewHolder.tvPrice.setVisibility(View.GONE);
                    viewHolder.tvFree.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvOrgPrice.setVisibility(View.GONE);
                    viewHolder.tvPrice.setText(activity.getString(R.string.book_detail_yuan) + bookOrderDTO.getFee() + activity.getString(R.string.book_per_day));
                    viewHolder.tvPrice.getPaint().setFlags(0);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvFree.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Holds the row's child views, looked up once by ButterKnife from the ids in the annotations
     * and kept as the row's tag so reused rows skip the lookups.
     */
    static class ViewHolder {

        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvFeeType)
        TextView tvFeeType;
        @BindView(R.id.tvTotalFee)
        TextView tvTotalFee;
        @BindView(R.id.tvTotalDays)
        TextView tvTotalDays;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvReturnTime)
        TextView tvReturnTime;
        @BindView(R.id.tvOrgPrice)
        TextView tvOrgPrice;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvFree)
        TextView tvFree;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
