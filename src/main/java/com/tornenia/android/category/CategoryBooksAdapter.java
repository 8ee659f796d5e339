/*
 * Supplies RecyclerView rows for a list of books. Each row is inflated from one layout and wrapped
 * in a holder whose views ButterKnife binds. Binding fills the cover, name, author and price. It
 * then either shows the first EduPointDTO with a colored distance line or hides that block. The
 * list is kept by reference: the owner mutates it and calls notifyDataSetChanged. Tapping a row
 * opens CommonFragmentActivity for that row's book code.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.CoverImageSizer;
import com.tornenia.android.book.bean.EduPointDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;

import java.util.List;

public final class CategoryBooksAdapter extends RecyclerView.Adapter {
    public CategoryBooksAdapter(BaseActivity activity, List<EduPointBookInfoDTO> books) {
        super();
        this.activity = activity;
        this.books = books;
        this.inflater = LayoutInflater.from(activity);
    }

    BaseActivity activity;
    /**
     * The same list instance passed to the constructor. Changes made by the owner show only after
     * a notify call.
     */
    private List<EduPointBookInfoDTO> books;
    private LayoutInflater inflater;
    /**
     * When non-null, every bound row uses this value as its left padding and as the cover's left
     * margin. Null leaves the layout's own values.
     */
    Integer leftOffset = null;


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.category_books_item, parent, false);
        return new SimpleViewHolder(convertView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;

        // A position at or past the list size binds nothing.
        if (position < books.size()) {
            final EduPointBookInfoDTO dto = books.get(position);

            // Sizes the cover view before the image loader fills it.
            CoverImageSizer.applyDefaultCoverSize(activity, 4, viewHolder.rivCover);
            activity.imageLoaderManager.imageLoader.displayImage(dto.getImgUrl(), viewHolder.rivCover,
                    activity.imageLoaderManager.displayOptions);
            viewHolder.tvBookName.setText(dto.getBookName());
            viewHolder.tvAuthor.setText(dto.getAuthor());
            // The price text is the fee between two resource strings, joined by plain
            // concatenation.
            viewHolder.tvBookPrice.setText(activity.getString(R.string.book_detail_yuan) + dto.getFee() + activity.getString(R.string.book_per_day));

            // Only the first entry of the list is shown. A null or empty list, or a first entry
            // with an empty name, hides the block with GONE.
            if (dto.getEduPointBookNumbers() != null && dto.getEduPointBookNumbers().size() > 0) {
                //使用返回来的第一个书馆信息
                EduPointDTO eduPointDTO = dto.getEduPointBookNumbers().get(0);
                if (!StringUtils.isEmpty(eduPointDTO.getEduPointName())) {
                    viewHolder.llEduPoint.setVisibility(View.VISIBLE);
                    TextView tv = viewHolder.tvEduAddrInfo;
                    // The text is name + "(" + distance + nearest-text + ")". For example, with
                    // name "AB" and distance 850 it is "AB(850M" + nearest + ")". Then nameEnd
                    // = 2, distanceEnd = 2 + 5 = 7 and nearestEnd = 7 + length of the nearest
                    // text.
                    String pointText = eduPointDTO.getEduPointName() + "(" + formatDistance(eduPointDTO.getDistance()) + activity.getString(R.string.nearest) + ")";
                    SpannableStringBuilder sp = new SpannableStringBuilder(pointText);
                    int nameEnd = eduPointDTO.getEduPointName().length();
                    int distanceEnd = nameEnd + ("(" + formatDistance(eduPointDTO.getDistance())).length();
                    int nearestEnd = distanceEnd + activity.getString(R.string.nearest).length();
                    // Gray covers "(" and the distance, green covers the nearest text, and gray
                    // covers the closing ")". The indices must stay in step with how pointText is built
                    // above.
                    sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_text_gray)), nameEnd, distanceEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_green)), distanceEnd, nearestEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // This span covers only the last character, the closing ")".
                    sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_text_gray)), pointText.length() - 1, pointText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv.setText(sp);

                } else {
                    viewHolder.llEduPoint.setVisibility(View.GONE);
                }
            } else {
                viewHolder.llEduPoint.setVisibility(View.GONE);
            }

            if(leftOffset != null){
                // Keeps the top, right and bottom padding as they are and replaces only the left.
                int right = viewHolder.rlBookItem.getPaddingRight();
                int bottom = viewHolder.rlBookItem.getPaddingBottom();
                int top = viewHolder.rlBookItem.getPaddingTop();
                viewHolder.rlBookItem.setPadding(leftOffset, top, right, bottom);

                // The cast relies on the cover's parent in the row layout being a RelativeLayout.
                RelativeLayout.LayoutParams coverLayout = (RelativeLayout.LayoutParams)viewHolder.rivCover.getLayoutParams();
                coverLayout.leftMargin = leftOffset;
                viewHolder.rivCover.setLayoutParams(coverLayout);
            }

            //点击条目
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,  CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1);
                    intent.putExtra("bookCode", dto.getBookCode());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return books.size();
    }

    /**
     * The int cast picks the branch. For example, 850.7 gives "850M", and 999.9 still gives
     * "999M". From 1000 up, the value is divided by 1000 with two decimals, so 2500.0 gives
     * "2.50KM".
     */
    private static String formatDistance(double distance) {
        int dis = (int) distance;
        String result = "";
        if (dis < 1000) {
            result = dis + "M";
        } else {
            double km = distance / 1000;
            result = String.format("%.2f", km) + "KM";
        }
        return result;
    }

    /**
     * Row holder. Its fields are package-private so the binding class can assign them, and
     * ButterKnife.bind fills them in the constructor.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlBookItem)
        RelativeLayout rlBookItem;
        @BindView(R.id.rivCover)
        RoundImageView rivCover;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvBookPrice)
        TextView tvBookPrice;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.llEduPoint)
        LinearLayout llEduPoint;
        @BindView(R.id.tvEduAddrInfo)
        TextView tvEduAddrInfo;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
