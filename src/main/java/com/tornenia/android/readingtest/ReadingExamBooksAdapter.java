/*
 * Adapts a list of SimpleBookDTO into rows that show a cover image and the book name, reusing row
 * views through a ViewHolder kept in each view's tag. Covers are sized by CoverImageSizer and
 * loaded by URL through the activity's shared image loader.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;

import java.util.ArrayList;
import java.util.List;

public final class ReadingExamBooksAdapter extends BaseAdapter {
    private List<SimpleBookDTO> books = new ArrayList<>();

    private BaseActivity activity;

    private LayoutInflater inflater;

    public ReadingExamBooksAdapter(BaseActivity activity, List<SimpleBookDTO> books) {
        super();

        this.activity = activity;
        // Keeps the caller's list reference in place of the empty list from the field initializer;
        // a null list here makes getCount throw.
        this.books = books;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated anew instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.reading_exam_books_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // A position past the end of books leaves the row as it was inflated or recycled.
            if (position < books.size()) {
                SimpleBookDTO dto = books.get(position);
                // Sized before the image is requested, so a recycled row gets the cover size again
                // before the new image arrives.
                CoverImageSizer.applyDefaultCoverSize(activity, 3, viewHolder.ivPic);
                activity.imageLoaderManager.imageLoader.displayImage(dto.getCoverImage(), viewHolder.ivPic, activity.imageLoaderManager.displayOptions);
                viewHolder.tvTitle.setText(dto.getBookName());
            }
        } catch (Exception ex) {
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.ivPic)
        ImageView ivPic;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
