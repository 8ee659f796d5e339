/*
 * RecyclerView adapter over a list of CategoryTabDTO owned by the caller. Each bind draws a tab
 * from its selected flag. A tap rewrites the flags across the whole list, redraws every row, then
 * calls the listener. Selection therefore lives in the DTOs, so the caller's list always shows
 * which tab is current.
 */
package com.tornenia.android.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * The horizontal tab strip of CategoryTabManager. A tap selects that tab (and no other), marks it
 * with the dark line and tells the listener.
 */
public final class CategoryTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private List<CategoryTabDTO> tabs;
    private LayoutInflater inflater;

    /**
     * Package-private and set after construction. While it is null, taps still move the selection
     * but nobody is told.
     */
    CategoryTabListener listener = null;

    public CategoryTabAdapter(BaseActivity activity, List<CategoryTabDTO> tabs) {
        this.activity = activity;
        this.tabs = tabs;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(inflater.inflate(R.layout.category_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        final CategoryTabDTO tab = tabs.get(position);
        viewHolder.tvTitle.setText(tab.getLabel());
        // A null selected flag counts as not selected.
        boolean selected = Boolean.TRUE.equals(tab.getSelected());
        // INVISIBLE rather than GONE keeps the line's space, so the row is laid out the same
        // whether or not it is selected.
        viewHolder.vDarkLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvTitle.setTextColor(activity.getResources().getColor(selected ? R.color.text_black : R.color.search_text_gray));
        // The click listener is rebuilt on every bind, so it always refers to the tab now shown at
        // this position.
        viewHolder.rlTabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs are compared by reference, so only the tapped object ends up selected even
                // if another tab holds equal values. Tapping the third of four tabs leaves the
                // flags false, false, true, false.
                for (CategoryTabDTO t : tabs) {
                    t.setSelected(t == tab);
                }
                // Every row is redrawn because the previously selected tab may be anywhere in the
                // list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTabSelected(tab);
                }
            }
        });
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.vDarkLine)
        View vDarkLine;
        @BindView(R.id.rlTabInfo)
        RelativeLayout rlTabInfo;

        SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
