/*
 * RecyclerView adapter for the left column of tabs. Each bind styles a row from its DTO's selected
 * flag (bar, background and text colour) and connects a tap to tabListener. Unlike
 * CategoryTabAdapter, it never changes the flags itself. For the highlight to move, the listener
 * must set selected on the tabs and call notifyDataSetChanged.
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
 * The vertical colour tabs at the left of the category screen. The selected tab is white with a
 * green bar; a tap goes to tabListener, which decides about the selection.
 */
public final class LeftTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private List<CategoryTabDTO> tabs;
    private LayoutInflater inflater;

    /**
     * Package-private and assigned by the owner after construction; while it is null, a tap does
     * nothing.
     */
    CategoryTabListener tabListener = null;

    public LeftTabAdapter(BaseActivity activity, List<CategoryTabDTO> tabs) {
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
        return new SimpleViewHolder(inflater.inflate(R.layout.left_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        final CategoryTabDTO tab = tabs.get(position);
        viewHolder.tvTitle.setText(tab.getLabel());
        // A null or false flag both count as not selected.
        boolean selected = Boolean.TRUE.equals(tab.getSelected());
        viewHolder.greenLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Background and text colour are set in both branches, so a recycled row never keeps the
        // previous tab's look.
        viewHolder.rvItem.setBackgroundColor(activity.getResources().getColor(selected ? R.color.white : R.color.tab_bg_gray));
        viewHolder.tvTitle.setTextColor(activity.getResources().getColor(selected ? R.color.common_green : R.color.text_black));
        // The listener is rebuilt on every bind, so it reports the tab now shown at this position.
        viewHolder.rvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSelected(tab);
                }
            }
        });
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rvItem)
        RelativeLayout rvItem;
        @BindView(R.id.greenLine)
        View greenLine;

        SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
