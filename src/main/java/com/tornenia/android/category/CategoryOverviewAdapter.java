/*
 * Feeds the category overview list with one row per MainListBooks entry: a title, a "more" link
 * and the row's own horizontal list of books. The list is held by reference, so the owner fills or
 * clears it in place and then calls refreshData to redraw. Each bind builds a new horizontal
 * layout and OverviewBooksAdapter for the row. It also hooks the row's refresh listener to the
 * shared refreshEnabled flag, which the owning fragment reads.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;
import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;
import com.tornenia.android.homepage.bean.MainListBooks;

import java.util.List;

/**
 * 分类概览显示
 */
public final class CategoryOverviewAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list is assigned directly, so getItemCount and binding always read its current
     * contents.
     */
    private List<MainListBooks> mainBooks;
    /**
     * Any row's horizontal list can write this single flag, so the last value reported by any row
     * is the one that counts.
     */
    boolean refreshEnabled = true;

    public CategoryOverviewAdapter(BaseActivity activity, List<MainListBooks> mainBooks) {
        this.activity = activity;
        this.mainBooks = mainBooks;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Redraws every row, because the shared list may have been cleared, refilled or reordered.
     */
    public final void refreshData() {
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return mainBooks.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolderI, final int position) {
        final SimpleViewHolder viewHolder = (SimpleViewHolder) viewHolderI;
        // A position at or past the current size is left as it was previously bound.
        if(position < mainBooks.size()) {
            // This local shadows the field of the same name, so from here on mainBooks means the
            // one group for this row.
            final MainListBooks mainBooks = this.mainBooks.get(position);
            viewHolder.tvTitle.setText(mainBooks.getName());
            // A fresh layout manager and adapter are made on every bind, so a recycled holder
            // carries nothing over from its previous row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.rvBookInfoList.setLayoutManager(layoutManager);
            viewHolder.rvBookInfoList.setItemAnimator(new DefaultItemAnimator());
            // The row's position is passed in with the group's book list.
            OverviewBooksAdapter adapter =new OverviewBooksAdapter(activity, mainBooks.getBookList(), position);
            viewHolder.rvBookInfoList.setAdapter(adapter);
            viewHolder.rvBookInfoList.setRecycleViewRefreshListener(new RecycleViewRefreshListener() {
                @Override
                public void onRefreshEnabledChanged(boolean activated) {
                    refreshEnabled = activated;
                }
            });
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A colorType is passed on only when it is positive. A null, zero or negative
                    // value opens the same screen with no extra, which CommonFragmentActivity then
                    // reads as 0. Either way, type 2 selects the category fragment there.
                    if (mainBooks != null && mainBooks.getColorType() != null && mainBooks.getColorType() > 0) {
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 2);
                        intent.putExtra("colorType", mainBooks.getColorType());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 2);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View contactView = inflater.inflate(R.layout.category_overview_list_item, viewGroup, false);
        return new SimpleViewHolder(contactView);
    }
    
    /**
     * Holds one row's views; ButterKnife.bind fills the three fields when the holder is
     * constructed.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvMore)
        TextView tvMore;

        @BindView(R.id.rvBookInfoList)
        HorizontalRecyclerView rvBookInfoList;

        public SimpleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
