/*
 * Shows a list of books as rows of cover and title, and opens the tapped book's detail screen.
 * onCreateViewHolder always inflates the book item layout into a SimpleViewHolder, and
 * getItemViewType reports one type, so every row goes through the book branch of onBindViewHolder.
 * Binding reads the shared books list by position, loads the cover through the activity's image
 * loader, and attaches a click listener that reads the same list again when tapped.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.homepage.bean.BookInfoDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class OverviewBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Suffix of the analytics event sent on a tap: with listType 2 the event is named
     * find_booklist2.
     */
    private int listType = 0;

    private LayoutInflater inflater;

    /**
     * The caller's list itself is kept, so the count and each bound row come straight from it, and
     * the owner must call the notify methods after changing it.
     */
    private List<BookInfoDTO> books;

    private BaseActivity activity;

    public OverviewBooksAdapter(BaseActivity act, List<BookInfoDTO> books, int listType) {
        this.activity = act;
        this.books = books;
        this.inflater = LayoutInflater.from(act);
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder hd, final int position) {

        if (hd instanceof FootHolder) {
            final FootHolder holder = (FootHolder) hd;
            holder.tvTitle.setText(activity.getString(R.string.load_more));
            holder.rlBookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            // Guards against a position beyond the list, in which case the recycled views keep
            // whatever they showed before.
            if (position < books.size()) {
                SimpleViewHolder holder = (SimpleViewHolder) hd;

                final BookInfoDTO bookInfoDTO = books.get(position);

                // Sizes the cover view before the image is loaded into it.
                CoverImageSizer.applyDefaultCoverSize(activity, 3, holder.rivPic);

                activity.imageLoaderManager.imageLoader.displayImage(bookInfoDTO.getImgUrl(), holder.rivPic, activity.imageLoaderManager.displayOptions);

                holder.tvTitle.setText(bookInfoDTO.getBookName());

                holder.rlBookInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time, so this re-check keeps a tap from
                        // reading past the end when the list shrank without a rebind.
                        if (position < books.size()) {
                            MobclickAgent.onEvent(activity, "find_booklist" + listType);
                            BookInfoDTO book = books.get(position);
                            Intent intent = new Intent(activity, CommonFragmentActivity.class);
                            intent.putExtra("CommonFragmentType", 1);
                            intent.putExtra("bookCode", book.getBookCode());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.overview_books_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rivPic)
        RoundImageView rivPic;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rlBookInfo)
        RelativeLayout rlBookInfo;
        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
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
}
