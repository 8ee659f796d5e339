/*
 * Shows hot-exam book entries in a RecyclerView, one row for each DTO in the supplied list.
 * onCreateViewHolder inflates the row layout, and the holder binds its views through ButterKnife.
 * onBindViewHolder fills a row from the DTO at that position, hiding optional tags when their data
 * is absent. It also attaches a click listener that logs an analytics event and opens the book
 * screen. The list is kept as passed, so any change to it must be followed by the usual adapter
 * notify calls.
 */
package com.tornenia.android.homepage;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.homepage.bean.HomePageHotExamsDTO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用来展示热考的列表信息
 */
public final class HomePageV3Adapter extends RecyclerView.Adapter {
    /**
     * Not copied; getItemCount reads its size on each call.
     */
    private List<HomePageHotExamsDTO> dataList;
    private LayoutInflater inflater;
    /**
     * Package-private; it supplies strings, colors, the image loader and startActivity for every
     * row.
     */
    BaseActivity activity;

    public HomePageV3Adapter(BaseActivity activity, List<HomePageHotExamsDTO> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder svh = (SimpleViewHolder) holder;
        // A position past the end of the list leaves the recycled row exactly as it was.
        if (position < dataList.size()) {
            final HomePageHotExamsDTO dto = dataList.get(position);
            // Only the first row shows the top header, and every other row shows a divider
            // instead. Both branches set both views because holders are reused.
            if (position == 0) {
                svh.llTop.setVisibility(View.VISIBLE);
                svh.vLine.setVisibility(View.GONE);
            } else {
                svh.llTop.setVisibility(View.GONE);
                svh.vLine.setVisibility(View.VISIBLE);
            }
            // The cover view is sized before the image is loaded into it.
            CoverImageSizer.applyDefaultCoverSize(activity, 3, svh.rivPic);
            activity.imageLoaderManager.imageLoader.displayImage(dto.getCoverImage(),
                    svh.rivPic, activity.imageLoaderManager.displayOptions);
            svh.tvBookName.setText(dto.getBookName());
            // A non-empty author is shown after a label. Otherwise the text is cleared so a reused
            // row does not keep the previous author.
            if (!StringUtils.isEmpty(dto.getAuthor())) {
                svh.tvAuthor.setText(activity.getString(R.string.homepage_item_author) + dto.getAuthor());
            } else {
                svh.tvAuthor.setText("");
            }
            if (!StringUtils.isEmpty(dto.getColorTypeName())) {
                svh.tvTagType.setVisibility(View.VISIBLE);
                svh.tvTagType.setText(dto.getColorTypeName());
            } else {
                svh.tvTagType.setVisibility(View.GONE);
            }
            // Only a null count hides the tag; a count of zero is still shown.
            if (dto.getHotCnt() != null) {
                svh.tvTagHot.setVisibility(View.VISIBLE);
                svh.tvTagHot.setText(activity.getString(R.string.homepage_item_hot_test) + dto.getHotCnt());
            } else {
                svh.tvTagHot.setVisibility(View.GONE);
            }
            String topMember = activity.getString(R.string.homepage_item_top_member) + dto.getTopMName();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(topMember);
            // The school name is appended in parentheses and only that part is colored. For
            // example, if topMember is "TopAmy" and the school is "North", start is 6 and the text
            // becomes "TopAmy(North)", with chars 6 to 13 in gray.
            if (!StringUtils.isEmpty(dto.getSchoolInfo())) {
                int start = topMember.length();
                topMember = topMember + "(" + dto.getSchoolInfo() + ")";
                // 学校信息部分显示为灰色
                stringBuilder = StringUtils.highlight(
                        topMember, start, topMember.length(), activity.getResources().getColor(R.color.text_gray));
            }
            // Without school info this is the plain builder made from topMember.
            svh.tvTopMember.setText(stringBuilder);
            // Each bind replaces the listener on the reused row. The final dto is captured, so a
            // click opens this row's book.
            svh.llBookItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "home_booklist");
                    Intent intent = new Intent(activity, CommonFragmentActivity.class);
                    // Passes type 1 and the row's book code to CommonFragmentActivity as extras.
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", dto.getBookCode());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params. attachToRoot is false because the RecyclerView adds
        // the view itself.
        View view = inflater.inflate(R.layout.home_book_v3_list_item, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * 展示热考列表的单项
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llBookItem)
        LinearLayout llBookItem;
        @BindView(R.id.llTop)
        LinearLayout llTop;
        @BindView(R.id.vLine)
        View vLine;
        @BindView(R.id.rivPic)
        RoundImageView rivPic;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvTagType)
        TextView tvTagType;
        @BindView(R.id.tvTagHot)
        TextView tvTagHot;
        @BindView(R.id.tvTopMember)
        TextView tvTopMember;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, or throws if a required view is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
