/*
 * Renders a list of reading tests from ReadingTestDTO items, one recycled row per item. getView
 * reuses a row's ViewHolder from its tag or inflates a new row. It then fills an optional group
 * header for the first item of a school or topic group, followed by exam name, first book cover,
 * book titles, grades, pass badge and rank. Clicks open ReadingTestH5Activity for the exam or its
 * score ranking, send logged-out users to login, and report header taps to an externally set
 * KeyValueListener. The activity is shared for strings, resources, image loading and starting
 * activities.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.List;

@Deprecated
public final class ReadingTestAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so the row count follows whatever the caller's list holds
     * when getCount runs.
     */
    private List<ReadingTestDTO> items;
    private LayoutInflater inflater;
    BaseActivity activity;
    /**
     * Starts null and is package-visible, so same-package code sets it; header taps do nothing
     * until it is assigned.
     */
    KeyValueListener listener = null;

    public ReadingTestAdapter(BaseActivity activity, List<ReadingTestDTO> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view without a holder tag is treated like a fresh one and replaced by a newly
        // inflated row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.reading_test_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets later calls skip the view lookups for this row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is caught and printed, and the row is still returned with
        // whatever was set before the failure.
        try{
            final ReadingTestDTO dto = items.get(position);
            // The header appears only outside the all-tests tab and only on an item flagged as
            // first in its group. Every other row sets it to GONE so a recycled row does not keep
            // an earlier header.
            if(dto.getmType() != TestCategoryManager.TAB_ALL && dto.getmFirst()){
                holder.rlHeader.setVisibility(View.VISIBLE);
                holder.vLine.setVisibility(View.VISIBLE);
                if(dto.getmType() == TestCategoryManager.TAB_SCHOOL){
                    holder.tvHeaderName.setText(dto.getmSchoolName());
                }else if(dto.getmType() == TestCategoryManager.TAB_TOPIC){
                    holder.tvHeaderName.setText(dto.getmTopicName());
                }

                String countFormat = activity.getString(R.string.exam_count);
                // The total is turned into a String before formatting, e.g. 5 becomes "5".
                holder.tvTotal.setText(String.format(countFormat,dto.getTotal()+""));

                // A new listener is attached on each bind so it captures this row's dto and
                // replaces the one left by the row's previous item.
                holder.rlHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so a listener assigned after rows were bound
                        // still receives taps.
                        if(listener != null){
                            if(dto.getmType() == TestCategoryManager.TAB_SCHOOL){

                                // The school or topic name and its id are handed to the listener
                                // according to the row's tab type.
                                listener.onValueSet(dto.getmSchoolName(),dto.getmSchoolId());

                            }else if(dto.getmType() == TestCategoryManager.TAB_TOPIC){
                                listener.onValueRemoved(dto.getmTopicName(),dto.getmTopicId());
                            }
                        }
                    }
                });
            }else{
                holder.rlHeader.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.GONE);
            }

            holder.tvTestName.setText(dto.getExamName());

            // Each book title is wrapped in 《》 and the results are concatenated, e.g. books A and
            // B give "《A》《B》". With no books the text is set to empty, which clears a recycled
            // row.
            String bookNames = "";
            if(dto.getExamBooks() != null && dto.getExamBooks().size() > 0) {
                // Only the first book supplies the cover image.
                SimpleBookDTO book = dto.getExamBooks().get(0);
                CoverImageSizer.applyDefaultCoverSize(activity, 4, holder.rivCover);
                activity.imageLoaderManager.imageLoader.displayImage(book.getCoverImage(), holder.rivCover, activity.imageLoaderManager.displayOptions);

                for(SimpleBookDTO bookDTO : dto.getExamBooks()){
                    bookNames += "《" + bookDTO.getBookName() + "》";
                }

            }
            holder.tvBookName.setText(bookNames);

            // Grades are joined with a trailing space, e.g. ["G1", "G2"] gives "G1 G2 ".
            String grades = "";
            if(dto.getGradeTagList() != null && dto.getGradeTagList().size() > 0){
                for(String grade : dto.getGradeTagList()){
                    grades += grade + " ";
                }
            }
            holder.tvGradeName.setText(grades);

            // The pass badge is set explicitly in both branches so recycled rows never show a
            // stale badge.
            if(dto.getPass()){
                holder.ivPass.setVisibility(View.VISIBLE);
            }else{
                holder.ivPass.setVisibility(View.GONE);
            }

            // The ranking page opens without a login check, while the item click below requires
            // one.
            holder.tvRankList.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ReadingTestH5Activity.class);
                    intent.putExtra("type", ReadingTestH5Activity.TYPE_SCORE_RANK);
                    intent.putExtra("exam_id", dto.getId());
                    activity.startActivity(intent);
                }
            });
            holder.rlTestItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login instead of the exam page.
                    if (MemberStore.isLoggedIn()) {

                        Intent intent = new Intent(activity, ReadingTestH5Activity.class);
                        intent.putExtra("type", ReadingTestH5Activity.TYPE_EXAM);
                        intent.putExtra("exam_id", dto.getId());
                        activity.startActivity(intent);

                    } else {
                        MemberStore.goLogin(activity);
                    }
                }
            });

            // A null or non-positive rank counts as not yet tested. Otherwise the rank label is
            // followed by the number, e.g. rank 3 appends "3".
            if (dto.getUserRank() != null && dto.getUserRank() > 0) {
                holder.tvRank.setText(activity.getString(R.string.reading_test_rank) + dto
                        .getUserRank());
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_my_rank);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvRank.setCompoundDrawables(drawable, null, null, null);
                holder.tvRank.setTextColor(activity.getResources().getColor(R.color
                        .reading_test_rank));
            } else {
                holder.tvRank.setText(activity.getString(R.string.reading_test_un_test));
                Drawable drawable = activity.getResources().getDrawable(R.mipmap
                        .ic_my_rank_untest);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvRank.setCompoundDrawables(drawable, null, null, null);
                holder.tvRank.setTextColor(activity.getResources().getColor(R.color
                        .text_gray));
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated
     * ReadingTestAdapter$ViewHolder_ViewBinding, and each holder lives in its row view's tag.
     */
    static class ViewHolder {
        @BindView(R.id.rlHeader)
        RelativeLayout rlHeader;
        @BindView(R.id.tvHeaderName)
        TextView tvHeaderName;
        @BindView(R.id.tvTotal)
        TextView tvTotal;
        @BindView(R.id.vLine)
        View vLine;

        @BindView(R.id.rlTestItem)
        RelativeLayout rlTestItem;
        @BindView(R.id.rivCover)
        RoundImageView rivCover;
        @BindView(R.id.tvTestName)
        TextView tvTestName;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvGradeName)
        TextView tvGradeName;
        @BindView(R.id.tvRankList)
        TextView tvRankList;
        @BindView(R.id.ivPass)
        ImageView ivPass;
        @BindView(R.id.tvRank)
        TextView tvRank;
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
