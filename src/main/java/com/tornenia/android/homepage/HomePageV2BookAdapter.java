/*
 * Drives a horizontal RecyclerView of BookInfoDTO entries: each item shows a cover and a title,
 * and tapping it starts CommonFragmentActivity with the book's code. getItemViewType returns 0 for
 * every position and onCreateViewHolder always inflates a SimpleViewHolder, so items are bound
 * through the SimpleViewHolder branch of onBindViewHolder. The outer row adapter sets host and
 * position after construction.
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.homepage.bean.BookInfoDTO;

import java.util.List;

@Deprecated//弃用
public final class HomePageV2BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private LayoutInflater inflater;

    private List<BookInfoDTO> books;
    LoadingView host = null;
    /**
     * Set by the outer adapter to the index of its row.
     */
    int position = 0;

    public HomePageV2BookAdapter(BaseActivity activity, List<BookInfoDTO> list){
        this.activity = activity;
        this.books = list;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.home_book_v2_info_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof FootHolder) {//底部 ViewHolder
            FootHolder holder = (FootHolder) viewHolder;
            holder.tvTitle.setText(activity.getString( R.string.load_more));
            holder.rlBookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if(position<books.size()){//显示
            SimpleViewHolder holder = (SimpleViewHolder)viewHolder;
            final BookInfoDTO book = books.get(position);
            CoverImageSizer.applyDefaultCoverSize(activity,3,holder.ivPic);
            activity.imageLoaderManager.imageLoader.displayImage(book.getImgUrl(),holder.ivPic,activity.imageLoaderManager.displayOptions);
            holder.tvTitle.setText(book.getBookName());
            holder.rlBookInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The book is looked up again at click time by the captured position, so it
                    // reflects the list's contents at that moment.
                    BookInfoDTO tappedBook = books.get(position);
                    Intent intent = new Intent(activity, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode",tappedBook.getBookCode());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all items, so RecyclerView recycles SimpleViewHolders from one shared pool
        // across positions.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts only the books; no extra footer slot is added.
        return books.size();
    }

    class FootHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rlBookMore)
        RelativeLayout rlBookMore;

        protected FootHolder() {
            super(null);
        }

    }
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rlBookInfo)
        RelativeLayout rlBookInfo;

        /**
         * ButterKnife.bind fills the three fields through the SimpleViewHolder binding class,
         * found by name.
         */
        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
