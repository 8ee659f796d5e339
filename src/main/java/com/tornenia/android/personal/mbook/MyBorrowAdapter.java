/*
 * Binds borrowed book orders to list rows, one row per order, and reuses row views through a
 * ViewHolder stored in each view's tag. For each row it fills the time, cover, name, author, total
 * and a per-day fee block. It also attaches a RowActionHandler that forwards taps on the breakage
 * and QR-code areas to actionListener with that row's order. The orders list is the caller's list
 * kept by reference, so the caller's additions and removals appear after notifyDataSetChanged.
 */
package com.tornenia.android.personal.mbook;

import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public final class MyBorrowAdapter extends BaseAdapter{

    /**
     * Set by the owning screen after construction; while it is null, taps on the breakage and
     * QR-code areas do nothing.
     */
    BorrowActionListener actionListener;
    private BaseActivity activity;
    private List<BookOrderDTO> orders;
    private LayoutInflater inflater;
    public MyBorrowAdapter(BaseActivity activity, List<BookOrderDTO> orders)
    {
        this.activity = activity;
        this.orders = orders;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {

        return orders.size();
    }

    @Override
    public final Object getItem(int position) {

        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view is reused only if it carries a holder; otherwise a fresh row is
        // inflated, bound once by ButterKnife, and its holder is stored as the tag for later
        // reuse.
        if(convertView != null && convertView.getTag() != null)
            holder = (ViewHolder)convertView.getTag();
        else
        {
            convertView = this.inflater.inflate(R.layout.my_borrow_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Any exception while binding is logged and the row's price views are hidden, so a recycled
        // view does not show an earlier order's fee. The buttons are bound first, to this order.
        try {
            BookOrderDTO order = this.orders.get(position);
            // A new handler per bind keeps the click target in step with the order now shown,
            // since a recycled row would otherwise act on the order it displayed before.
            final RowActionHandler rowActionHandler = new RowActionHandler(order);
            holder.rlBreakage.setOnClickListener(rowActionHandler);
            holder.rlQRCode.setOnClickListener(rowActionHandler);

            holder.tvTime.setText(StringUtils.formatDate(new Date(order.getAddTime())));
            CoverImageSizer.applyDefaultCoverSize(this.activity, 4, holder.ivCover);

            this.activity.imageLoaderManager.imageLoader.displayImage(order.getCoverImage(), holder.ivCover,this.activity.imageLoaderManager.displayOptions);
            holder.tvBookName.setText(order.getBookName());
            holder.tvAuthor.setText(order.getAuthor());
            holder.tvTotalFee.setText(activity.getString(R.string.book_detail_yuan)+ StringUtils.formatPrice(order.getOrderPrice()));

            // A missing original fee is filled from the current fee by writing into the order
            // object itself, so the comparison below sees no discount and later binds of the same
            // order skip this step.
            if(order.getOrgFee() == null)
            {
                order.setOrgFee(order.getFee());
            }
            // The 0.001 tolerance absorbs floating-point noise. Example: original 2.0 and fee 0.5
            // differ by 1.5, so the struck-through original shows beside the current fee; original
            // 2.0 and fee 0.0 show the struck original with the free label; original 0.5 and fee
            // 0.5 fall to the else branch and show only the current fee.
            if(order.getOrgFee() - order.getFee() > 0.001)
            {
                holder.tvOrgPrice.setText(activity.getString(R.string.book_detail_yuan)+ order.getOrgFee()+ activity.getString(R.string.book_per_day));
                // The strike-through flag is OR-ed onto the existing paint flags so the other
                // paint settings stay; it is never cleared, and this view is hidden in every other
                // branch.
                holder.tvOrgPrice.getPaint().setFlags(holder.tvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.tvOrgPrice.setVisibility(View.VISIBLE);

                // -0.001~0.001
                if (order.getFee() > -0.001 && order.getFee() < 0.001)
                {
                    holder.tvPrice.setVisibility(View.GONE);
                    holder.tvFree.setVisibility(View.VISIBLE);
                }
                else {
                    holder.tvPrice.setText(activity.getString(R.string.book_detail_yuan) + order.getFee() + activity.getString(R.string.book_per_day));
                    holder.tvPrice.getPaint().setFlags(0); //无划线
                    holder.tvPrice.setVisibility(View.VISIBLE);
                    holder.tvFree.setVisibility(View.GONE);
                }
            }
            else
            {
                // Without a discount the original-price view is hidden, and a fee within 0.001 of
                // zero shows only the free label.
                if (order.getFee() > -0.001 && order.getFee() < 0.001)
                {
                    holder.tvOrgPrice.setVisibility(View.GONE);
                    holder.tvPrice.setVisibility(View.GONE);
                    holder.tvFree.setVisibility(View.VISIBLE);
                }
                else {
                    holder.tvOrgPrice.setVisibility(View.GONE);
                    holder.tvPrice.setText(activity.getString(R.string.book_detail_yuan) + order.getFee() + activity.getString(R.string.book_per_day));
                    holder.tvPrice.getPaint().setFlags(0); //无划线
                    holder.tvPrice.setVisibility(View.VISIBLE);
                    holder.tvFree.setVisibility(View.GONE);
                }
            }
        }
        catch(Exception e )
        {
            Log.e("MyBorrowAdapter", "Failed to bind order at position " + position, e);
            holder.tvOrgPrice.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once by ButterKnife when the row is inflated, so
     * rebinding a recycled row needs no view lookups.
     */
    static class ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvOrgPrice)
        TextView tvOrgPrice;
        @BindView(R.id.tvFree)
        TextView tvFree;
        @BindView(R.id.tvTotalFee)
        TextView tvTotalFee;
        @BindView(R.id.rlBreakage)
        RelativeLayout rlBreakage;
        @BindView(R.id.rlQRCode)
        RelativeLayout rlQRCode;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

        /**
         * Captures one order at bind time and maps the tapped view's id to the matching listener
         * call; a tap is dropped when no listener is set.
         */
        final class RowActionHandler implements View.OnClickListener
        {

            private BookOrderDTO order;
            public RowActionHandler( BookOrderDTO order)
            {
                this.order = order;
            }
            @Override
            public final void onClick(View v) {

                switch (v.getId())
                {
                    case R.id.rlBreakage:
                        if(actionListener != null)
                            actionListener.showBreakageDialog(order);
                        break;
                    case R.id.rlQRCode:
                        if(actionListener != null)
                            actionListener.showQrCode(order);
                    default:
                        break;
                }
            }
        }

}
