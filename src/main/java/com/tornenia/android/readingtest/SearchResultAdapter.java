/*
 * Adapts a list of ReadingTestDTO search results into list rows, one row per list entry. getView
 * inflates a row or reuses a tagged one, keeping its views in a ViewHolder stored as the view's
 * tag. It then fills in the exam name, the first book's cover, all book titles and the grade tags.
 * It also makes the rank text open CommonFragmentActivity for that exam. The list is the caller's
 * own object, so clearData empties it for the caller too.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
    BaseActivity activity;
    private List<ReadingTestDTO> readingTests;
    private LayoutInflater inflater;

    public SearchResultAdapter(BaseActivity activity, List<ReadingTestDTO> readingTests) {
        this.activity = activity;
        this.readingTests = readingTests;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Empties the shared list in place, so getCount returns zero afterwards.
     */
    public void clearData() {
        this.readingTests.clear();
    }

    @Override
    public final int getCount() {
        return this.readingTests.size();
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
    public final View getView(int position, final View convertView, ViewGroup parent) {
        SearchResultAdapter.ViewHolder holder;
        View view = convertView;
        // A recycled view is reused only when it already carries a holder tag; otherwise a fresh
        // row is inflated and tagged.
        if (view == null || view.getTag() == null) {
            view = this.inflater.inflate(R.layout.reading_test_search_item, null);
            holder = new SearchResultAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SearchResultAdapter.ViewHolder) view.getTag();
        }
        try {
            // Declared final so the click listener below can capture this row's exam.
            final ReadingTestDTO readingTestDTO = this.readingTests.get(position);
            holder.tvTestName.setText(readingTestDTO.getExamName());
            String bookNames = "";
            String coverImage = "";
            CoverImageSizer.applyDefaultCoverSize(activity, 4, holder.ivCover);
            if (readingTestDTO.getExamBooks() != null && readingTestDTO.getExamBooks().size() > 0) {
                // Only the first book's cover is shown, while every title is joined, e.g. books
                // "A" and "B" give "《A》《B》".
                coverImage = readingTestDTO.getExamBooks().get(0).getCoverImage();
                for (SimpleBookDTO book : readingTestDTO.getExamBooks()) {
                    bookNames += "《" + book.getBookName() + "》";
                }
            }
            // With no books, coverImage is still the empty string when it is passed to the image
            // loader.
            activity.imageLoaderManager.imageLoader.displayImage(coverImage, holder.ivCover, activity.imageLoaderManager.displayOptions);
            holder.tvBookName.setText(bookNames);
            // Each grade is followed by a space, e.g. tags "G1" and "G2" give "G1 G2 " with a
            // trailing space.
            String gradeNames = "";
            if(readingTestDTO.getGradeTagList() != null && readingTestDTO.getGradeTagList().size() > 0) {
                for(String gradeName : readingTestDTO.getGradeTagList()) {
                    gradeNames += gradeName + " ";
                }
            }
            holder.tvGradeName.setText(gradeNames);
            // A new listener is set on every bind, replacing the one left on a recycled row from
            // its previous position.
            holder.tvRankList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes type 12 under "CommonFragmentType" and this exam's id under "exam_id"
                    // as extras.
                    activity.startActivity(new Intent(activity, CommonFragmentActivity.class).putExtra("CommonFragmentType", 12).putExtra("exam_id", readingTestDTO.getId()));
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Row view cache; ButterKnife.bind fills the annotated fields by id when the holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.tvTestName)
        TextView tvTestName;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvGradeName)
        TextView tvGradeName;
        @BindView(R.id.tvRankList)
        TextView tvRankList;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
