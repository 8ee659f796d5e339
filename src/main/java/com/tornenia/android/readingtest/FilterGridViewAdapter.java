/*
 * Supplies grid cells that each show one LabelStrOption's label as a rounded tag: green with white
 * text when selected, white with green text otherwise, and gray when enabled is false. getView
 * either reuses the ViewHolder stored in a recycled cell's tag or inflates a new cell and binds a
 * holder to it. Each call reads the options list and the enabled flag again, so changes to either
 * appear the next time cells are drawn.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * filterGridView 适配器
 *
 */
public final class FilterGridViewAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    //可用
    boolean enabled = true;

    private List<LabelStrOption> options;

    public FilterGridViewAdapter(BaseActivity activity, List<LabelStrOption> options) {
        this.activity = activity;
        this.options = options;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LabelStrOption at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup container) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated as new and inflated again.
        if (v != null && v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            // Inflated with no parent, so layout parameters on the item layout's root are not
            // applied.
            v = inflater.inflate(R.layout.filter_grid_view_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        // Any exception while styling, such as a null label, is swallowed, and the partly styled
        // cell is still returned.
        try {
            int drawable;
            int textColor;
            LabelStrOption option = options.get(position);

            // A four-character label gets 12sp text; labels of three characters or fewer get 14sp.
            if (option.getLabel().length() > 3) {
                holder.tvLabel.setTextSize(12);
            } else {
                holder.tvLabel.setTextSize(14);
            }
            holder.tvLabel.setText(option.getLabel());

            if (enabled) {
                if (option.getSelected()) {
                    drawable = R.drawable.tag_radius20_green;
                    textColor = R.color.white;
                } else {
                    drawable = R.drawable.tag_radius20_white;
                    textColor = R.color.text_green;
                }
            } else {
                drawable = R.drawable.tag_radius20_gray;
                textColor = R.color.text_gray;
            }

            holder.tvLabel.setBackgroundDrawable(activity.getResources().getDrawable(drawable));
            holder.tvLabel.setTextColor(activity.getResources().getColor(textColor));

        } catch (Exception ignore) {

        }
        return v;

    }

    /**
     * Holds the cell's label view; ButterKnife finds it once at construction, and later calls
     * reuse it through the view tag.
     */
    static class ViewHolder {
        @BindView(R.id.tvLabel)
        TextView tvLabel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
