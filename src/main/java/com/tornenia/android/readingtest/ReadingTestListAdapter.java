/*
 * Binds a list of ReadingTestDTO rows into a RecyclerView. Each row uses one layout that holds
 * both an optional group header and the test card. The list is held by reference, so the owner
 * changes it and then calls a notify method, while getItemCount and onBindViewHolder read it
 * directly. Binding fills the name, cover, books, grades, pass icon and rank, and wires the
 * clicks. The header reports its school or topic to the optional KeyValueListener, and the rank
 * link and the card each start CommonFragmentActivity with different extras.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;

import java.util.List;

public final class ReadingTestListAdapter extends RecyclerView.Adapter {

    /**
     * 阅读测试列表
     */
    private List<ReadingTestDTO> tests;
    /**
     * Created once from the activity and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Supplies strings, resources, the shared image loader and the context for the activities it
     * starts.
     */
    BaseActivity activity;

    public ReadingTestListAdapter(BaseActivity activity, List<ReadingTestDTO> tests) {
        this.activity = activity;
        this.tests = tests;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        return this.tests.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        // A position past the list's end is skipped, and the holder is left as it was.
        if (position < this.tests.size()) {
            final ReadingTestDTO dto = this.tests.get(position);
            // The header shows only for the first item of a group and never on the TAB_ALL tab.
            // For example, a school-tab row with getmFirst true gets the school name and count
            // above it. Both branches set visibility because holders are recycled and would
            // otherwise keep an earlier row's header.
            if ((dto.getmType() != TestCategoryManager.TAB_ALL) && dto.getmFirst()) {
                simpleViewHolder.rlHeader.setVisibility(View.VISIBLE);
                simpleViewHolder.vLine.setVisibility(View.VISIBLE);
                if (dto.getmType() == TestCategoryManager.TAB_SCHOOL) {
                    simpleViewHolder.tvHeaderName.setText(dto.getmSchoolName());
                } else if (dto.getmType() == TestCategoryManager.TAB_TOPIC) {
                    simpleViewHolder.tvHeaderName.setText(dto.getmTopicName());
                }
                String count = activity.getString(R.string.exam_count);
                // Appending "" turns the total into a String before it is formatted into the
                // exam_count text.
                simpleViewHolder.tvTotal.setText(String.format(count, dto.getTotal() + ""));
                simpleViewHolder.rlHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one assigned after binding still
                        // gets the click. With none set, the click does nothing.
                        if (listener != null) {
                            if (dto.getmType() == TestCategoryManager.TAB_SCHOOL) {
                                listener.onValueSet(dto.getmSchoolName(), dto.getmSchoolId());
                            } else if (dto.getmType() == TestCategoryManager.TAB_TOPIC) {
                                listener.onValueRemoved(dto.getmTopicName(), dto.getmTopicId());
                            }
                        }
                    }
                });
            } else {
                simpleViewHolder.rlHeader.setVisibility(View.GONE);
                simpleViewHolder.vLine.setVisibility(View.GONE);
            }
            simpleViewHolder.tvTestName.setText(dto.getExamName());
            String imageUrl = "";
            String bookNames = "";
            // The cover size is applied on every bind, before the image is requested.
            CoverImageSizer.applyDefaultCoverSize(activity, 4, simpleViewHolder.rivCover);
            // The cover comes from the first book only, but every book name is wrapped in 《》 and
            // joined, e.g. books A and B give 《A》《B》. With no books both strings stay empty, and
            // the display call still runs.
            if (dto.getExamBooks() != null && dto.getExamBooks().size() > 0) {
                imageUrl = dto.getExamBooks().get(0).getCoverImage();
                for (SimpleBookDTO bookDTO : dto.getExamBooks()) {
                    bookNames = bookNames + "《" + bookDTO.getBookName() + "》";
                }
            }
            activity.imageLoaderManager.imageLoader.displayImage(imageUrl, simpleViewHolder.rivCover, activity.imageLoaderManager.displayOptions);
            simpleViewHolder.tvBookName.setText(bookNames);
            String gradeNames = "";
            if (dto.getGradeTagList() != null && dto.getGradeTagList().size() > 0) {
                // Each grade is followed by a space, so ["3", "4"] becomes "3 4 " with a trailing
                // space.
                for (String gradeName : dto.getGradeTagList()) {
                    gradeNames = gradeNames + gradeName + " ";
                }
            }
            simpleViewHolder.tvGradeName.setText(gradeNames);
            // The pass icon is set both ways for the same recycling reason as the header.
            if (dto.getPass()) {
                simpleViewHolder.ivPass.setVisibility(View.VISIBLE);
            } else {
                simpleViewHolder.ivPass.setVisibility(View.GONE);
            }
            simpleViewHolder.tvRankList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent commonFragmentIntent = new Intent(activity, CommonFragmentActivity.class);
                    commonFragmentIntent.putExtra("CommonFragmentType", 12);
                    commonFragmentIntent.putExtra("exam_id", dto.getId());
                    activity.startActivity(commonFragmentIntent);
                }
            });
            simpleViewHolder.rlTestItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent commonFragmentIntent = new Intent(activity, CommonFragmentActivity.class);
                    commonFragmentIntent.putExtra("CommonFragmentType", 3);
                    // Changes the list's own element before it goes into the intent, so the row
                    // object keeps this value afterwards.
                    dto.setmReadingTestType(1);
                    commonFragmentIntent.putExtra("exam_dto", dto);
                    activity.startActivity(commonFragmentIntent);
                }
            });
            // A null or non-positive rank counts as not yet tested and gets the gray text and the
            // untested icon.
            if (dto.getUserRank() != null && dto.getUserRank() > 0) {
                simpleViewHolder.tvRank.setText(activity.getString(R.string.reading_test_rank) + dto.getUserRank());
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_my_rank);
                // setCompoundDrawables draws with the drawable's bounds, so the bounds are set
                // from its minimum size first. Without them the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                simpleViewHolder.tvRank.setCompoundDrawables(drawable, null, null, null);
                simpleViewHolder.tvRank.setTextColor(activity.getResources().getColor(R.color.common_green));
            } else {
                simpleViewHolder.tvRank.setText(activity.getString(R.string.reading_test_un_test));
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_my_rank_untest);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                simpleViewHolder.tvRank.setCompoundDrawables(drawable, null, null, null);
                simpleViewHolder.tvRank.setTextColor(activity.getResources().getColor(R.color.my_reading_test_gray_white));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored. Every row uses the same layout, and the header is toggled during
        // binding.
        View view = this.inflater.inflate(R.layout.reading_test_item, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * ReadingTestListAdapter$SimpleViewHolder_ViewBinding, which throws if any bound view is
     * missing from the row layout.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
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

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Null until the owner assigns it. Header clicks check it before each use.
     */
    KeyValueListener listener = null;

}
