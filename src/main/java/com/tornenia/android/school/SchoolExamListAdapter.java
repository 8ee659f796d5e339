/*
 * Renders school exams as RecyclerView rows and sets each row's look and tap action from its start
 * and end times. onBindViewHolder shows the top header only on the first row, prints the date
 * range and compares the current clock with the exam's times to classify it as not started,
 * running or ended. That state picks the icons and bottom text. The tap listener keeps the state
 * from bind time: a running exam opens its test, a not-started one shows a toast, and an ended one
 * opens type 12 with the exam's id.
 */
package com.tornenia.android.school;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.school.bean.SchoolExamDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class SchoolExamListAdapter extends RecyclerView.Adapter {

    /**
     * 竞赛列表内容
     */
    private List<SchoolExamDTO> exams;

    /**
     * inflater
     */
    private LayoutInflater inflater;

    /**
     * Package-private, and read by the tap listeners created in onBindViewHolder.
     */
    BaseActivity activity;

    public SchoolExamListAdapter(BaseActivity activity, List<SchoolExamDTO> exams) {
        this.activity = activity;
        this.exams = exams;
        inflater = LayoutInflater.from(activity);

    }


    @Override
    public final int getItemCount() {
        return exams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutResId;

        layoutResId = R.layout.layout_school_exam_item;

        View itemView = inflater.inflate(layoutResId, parent, false);

        return new SimpleViewHolder(itemView);

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        // The cast holds because onCreateViewHolder creates only SimpleViewHolder.
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
        if (pos < exams.size()) {
            // The header shows only at position 0. Other rows hide it explicitly, because a holder
            // that last showed position 0 can be reused further down.
            if (pos == 0) {
                holder.llTop.setVisibility(View.VISIBLE);
            } else {
                holder.llTop.setVisibility(View.GONE);
            }

            final SchoolExamDTO dto = exams.get(pos);
            holder.tvExamName.setText(dto.getExamName());

            // Start and end are epoch milliseconds, formatted as year.month.day in the device's
            // default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            // 0: 未开始, 1: 进行中, 2: 已结束
            int status = 0;
            // With either time missing, status stays 0 and tvTime stays empty.
            holder.tvTime.setText("");
            if (dto.getStartTime() != null && dto.getEndTime() != null) {
                String start = formatter.format(new Date(dto.getStartTime()));
                String end = formatter.format(new Date(dto.getEndTime()));
                holder.tvTime.setText(start + "-" + end);

                // With start 1000 and end 2000 ms, a clock of 999 gives 0, any value from 1000
                // through 2000 gives 1, and 2001 gives 2; both bounds count as running.
                if (System.currentTimeMillis() < dto.getStartTime()) {
                    status = 0;
                } else if (System.currentTimeMillis() >= dto.getStartTime() && System.currentTimeMillis() <= dto.getEndTime()) {
                    status = 1;
                } else {
                    status = 2;
                }
            }

            // States 0 and 1 share the same bottom text and differ only in icons; only state 2
            // changes the text.
            if (status == 0) {
                holder.ivStatusLogo.setBackgroundResource(R.mipmap.ic_school_exam_status_no_start);
                holder.ivBottomLogo.setBackgroundResource(R.drawable.ic_school_exam_bottom_no_start);
                holder.tvBottomTitle.setText("点击参赛>");
            } else if (status == 1) {
                holder.ivStatusLogo.setBackgroundResource(R.mipmap.ic_school_exam_status_ing);
                holder.ivBottomLogo.setBackgroundResource(R.drawable.ic_school_exam_bottom_ing);
                holder.tvBottomTitle.setText("点击参赛>");
            } else {
                holder.ivStatusLogo.setBackgroundResource(R.mipmap.ic_school_exam_status_end);
                holder.ivBottomLogo.setBackgroundResource(R.drawable.ic_school_exam_bottom_end);
                holder.tvBottomTitle.setText("查看排行>");
            }

            // The state is copied into a final local so the listener can capture it. It is fixed
            // at bind time, so an exam that starts while its row is on screen keeps its old action
            // until the row is bound again.
            final int clickStatus = status;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (clickStatus == 1) {
                        Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 3);
                        // The whole exam goes along as a ReadingTestDTO marked with type 2, passed
                        // as an intent extra.
                        ReadingTestDTO dtoTest = ExamDtoConverter.toReadingTestDTO(dto);
                        dtoTest.setmReadingTestType(2);
                        intent.putExtra("exam_dto", dtoTest);
                        activity.startActivity(intent);
                    } else if (clickStatus == 0) {
                        // A not-started exam only shows a toast and opens no screen.
                        Toast.makeText(activity, activity.getString(R.string.school_exam_no_start), Toast.LENGTH_SHORT).show();
                    } else if (clickStatus == 2) {
                        Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 12);
                        // The ended case passes dto.getId() under "exam_id".
                        intent.putExtra("exam_id", dto.getId());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvExamName)
        TextView tvExamName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ivStatusLogo)
        ImageView ivStatusLogo;
        @BindView(R.id.ivBottomLogo)
        ImageView ivBottomLogo;
        @BindView(R.id.tvBottomTitle)
        TextView tvBottomTitle;
        @BindView(R.id.llTop)
        LinearLayout llTop;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
