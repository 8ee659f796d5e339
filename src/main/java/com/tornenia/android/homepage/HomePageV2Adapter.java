/*
 * Shows a list of MainListBooks groups, each row being a group name above a horizontal
 * RecyclerView of that group's books. Every getView call builds a new layout manager and a new
 * HomePageV2BookAdapter for the row, hands it host and the row position, and remembers it in
 * bookAdapter. notifyDataSetChanged then refreshes this list and that most recent inner adapter.
 * Exceptions while filling a row are caught, so a bad entry leaves the row partly set.
 */
package com.tornenia.android.homepage;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;
import com.tornenia.android.homepage.bean.MainListBooks;

import java.util.List;

@Deprecated
public final class HomePageV2Adapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;

    private List<MainListBooks> mainBooks;
    /**
     * Only the inner adapter of the row bound last; adapters made for earlier rows are not kept
     * here.
     */
    HomePageV2BookAdapter bookAdapter;

    public HomePageV2Adapter(BaseActivity activity, List<MainListBooks> list){
        this.activity = activity;
        this.mainBooks = list;
        this.inflater = LayoutInflater.from(this.activity);
    }
    boolean initialized = true;
    /**
     * Starts null; when set, it is copied into each inner adapter created afterwards.
     */
    LoadingView host = null;
    @Override
    public final int getCount() {
        new StringBuilder(" size : ").append(mainBooks.size());
        return mainBooks.size();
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
        ViewHolder holder = null;
        // A recycled view without a holder tag is inflated anew, so holder is never null below.
        if (convertView == null||convertView.getTag()==null) {
            convertView = inflater.inflate(R.layout.home_book_v2_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Declared final so the tvMore click listener below can read this row's group.
            final MainListBooks books = mainBooks.get(position);
            holder.tvTitle.setText(books.getName());
            // A new horizontal LinearLayoutManager on each bind, since one manager instance cannot
            // be attached to two RecyclerViews at once.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvBookInfoList.setLayoutManager(layoutManager);

            holder.rvBookInfoList.setItemAnimator(new DefaultItemAnimator());
            bookAdapter = new HomePageV2BookAdapter(activity, books.getBookList());//绑定适配器
            holder.rvBookInfoList.setAdapter(bookAdapter);
            if(host!=null) {
                bookAdapter.host = host;
            }
            // Stores this row's index in the inner adapter.
            bookAdapter.position = position;
            holder.rvBookInfoList.setRecycleViewRefreshListener(new MRecycleViewSelect() {
                @Override
                public void onRefresh() {
                }
            });
            holder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null && books != null && books.getColorType() != null) {
                        books.getColorType().intValue();
                    }
                }
            });
        } catch (Exception ex) {

        }
        return convertView;
    }

    /**
     * After the base notification, also refreshes bookAdapter once any row has been bound.
     */
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
        if(bookAdapter!=null) {
            bookAdapter.notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvMore)
        TextView tvMore;
        @BindView(R.id.rvBookInfoList)
        HorizontalRecyclerView rvBookInfoList;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
