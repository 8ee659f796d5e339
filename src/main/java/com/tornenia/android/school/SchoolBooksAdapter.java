/*
 * Shows school books as RecyclerView rows, one row per entry of a list that it holds by reference
 * from its caller. Changes the caller makes to that list appear after a notify call. Every row
 * uses one layout and one holder. Binding a row loads its cover through the activity's image
 * loader, sets the title and an optional tag, and makes a tap open the reading-test screen for
 * that book's exam.
 */
package com.tornenia.android.school;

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
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.school.bean.SchoolBookInfoDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 书籍列表Adapter
 */
public final class SchoolBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 书籍列表内容
     */
    private List<SchoolBookInfoDTO> books;

    /**
     * inflater
     */
    private LayoutInflater inflater;

    /**
     * Serves as the context for inflating rows and starting screens, and supplies
     * imageLoaderManager for loading covers.
     */
    private BaseActivity activity;

    public SchoolBooksAdapter(BaseActivity activity, List<SchoolBookInfoDTO> books) {
        this.activity = activity;
        this.books = books;
        inflater = LayoutInflater.from(activity);

    }


    @Override
    public final int getItemViewType(int pos) {
        // Every position returns 0, so all rows share one view type and the SimpleViewHolder cast
        // in onBindViewHolder always holds.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutResId;

        layoutResId = R.layout.overview_books_item;

        View itemView = inflater.inflate(layoutResId, parent, false);

        return new SimpleViewHolder(itemView);

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        // A position at or past the list size is skipped, and the holder keeps whatever it showed
        // before.
        if (pos < books.size()) {
            SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
            final SchoolBookInfoDTO book = books.get(pos);

            // The fixed value 3 goes to CoverImageSizer together with rivPic, so the cover size is
            // set before the image loads.
            int bookType = 3;

            CoverImageSizer.applyDefaultCoverSize(activity, bookType, holder.rivPic);

            String bookPicUrl = book.getCoverImage();

            activity.imageLoaderManager.imageLoader.displayImage(bookPicUrl, holder.rivPic, activity.imageLoaderManager.displayOptions);

            holder.tvTitle.setText(book.getBookName());

            // Each bind sets a new listener, which replaces the one left from the holder's
            // previous row, so a tap acts on the current book.
            holder.rlBookInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event, then opens the reading-test package's
                    // CommonFragmentActivity with type 3 and this book's exam id.
                    MobclickAgent.onEvent(activity, "school_booklist");
                    Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 3);
                    intent.putExtra("exam_id",book.getExamId());
                    activity.startActivity(intent);
                }
            });

            // The tag is shown only when the description is non-empty; otherwise it is hidden
            // explicitly, because a recycled holder may still show another book's tag.
            if (!StringUtils.isEmpty(book.getDesc())){
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(book.getDesc());
            }else{
                holder.tvTag.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public final int getItemCount() {
        return books.size();
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rivPic)
        RoundImageView rivPic;
        @BindView(R.id.tvTag)
        TextView tvTag;
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.rlBookInfo) RelativeLayout rlBookInfo;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
