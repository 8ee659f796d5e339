/*
 * Binds each search result into a list row. A row sizes and loads the cover, shows the name and
 * price, adds a colored tag for the color type found in the cached dictionary, and shows the first
 * nearby point with its distance in colored spans, or a zero-stock label when there is none. The
 * items list is the one the search screen fills, so getCount follows its changes.
 */
package com.tornenia.android.book;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.BookColorTypeDTO;
import com.tornenia.android.book.bean.EduPointDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BaseActivity activity;

	/**
	 * The same list the activity fills. getCount reads its size on every call.
	 */
	private List<EduPointBookInfoDTO> items;


	public SearchResultAdapter(BaseActivity activity, List<EduPointBookInfoDTO> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

        // Also inflates when a recycled view carries no tag, so every row has a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.search_result_list_item,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        try{
            final EduPointBookInfoDTO item = items.get(position);

            // Four columns, so the cover width is a quarter of the screen width minus the margins.
            CoverImageSizer.applyDefaultCoverSize(activity, 4, viewHolder.ivCover);

            activity.imageLoaderManager.imageLoader.displayImage(item.getImgUrl(), viewHolder.ivCover,
                    activity.imageLoaderManager.displayOptions);

            viewHolder.tvBookName.setText(item.getBookName());

            // The price text is the currency string resource followed directly by the fee.
            viewHolder.tvBookPrice.setText(activity.getString(R.string.book_detail_yuan) + item.getFee());

            // Each bind creates a cache, which reads and parses the stored dictionary again. Until
            // a fetch has stored it, no tag shows.
            BookDictCache bookDictMgr = new BookDictCache(activity);
            BookColorTypeDTO bookColorType = bookDictMgr.findColorType(item.getColorType());

            if (bookColorType != null) {
                viewHolder.tvColorType.setVisibility(View.VISIBLE);
                viewHolder.tvColorType.setText(bookColorType.getName());
                // Falls back to black text color when the color hex cannot be parsed.
                int colorHex = activity.getResources().getColor(R.color.text_black);
                try {
                    colorHex = Color.parseColor(bookColorType.getColorHex());
                } catch (Exception ex) {
                }
                viewHolder.tvColorType.setBackgroundColor(colorHex);
                new StringBuilder(" bookColorType: ").append(bookColorType.getName()).append(" : ").append(bookColorType.getColorHex());
            } else
                viewHolder.tvColorType.setVisibility(View.GONE);


            // Only the first point in the list is shown.
            if(item.getEduPointBookNumbers()!=null&&item.getEduPointBookNumbers().size()>0){
                EduPointDTO eduPointDTO = item.getEduPointBookNumbers().get(0);
                if(!StringUtils.isEmpty(eduPointDTO.getEduPointName())){
                    viewHolder.llEduPoint.setVisibility(View.VISIBLE);
                    viewHolder.tvInventoryZero.setVisibility(View.GONE);

                    TextView view = viewHolder.tvEduAddrInfo;
                    // The text has the form name(distance + nearest text). For example, name "AB"
                    // and distance 500 give "AB(500M" followed by the nearest text and ")".
                    String text = eduPointDTO.getEduPointName()+"("+formatDistance(eduPointDTO.getDistance())+activity.getString(R.string.nearest)+")";

                    SpannableStringBuilder spannable = new SpannableStringBuilder(text);

                    // With "AB" and 500, namelength is 2 and distancelength is 7. The span from 2
                    // to 7 colors "(500M" gray, the nearest text after it is green, and the final
                    // ")" is gray.
                    int namelength = eduPointDTO.getEduPointName().length();
                    int distancelength = namelength+("("+formatDistance(eduPointDTO.getDistance())).length();
                    int nearestlength = distancelength + activity.getString(R.string.nearest).length();

                    spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_text_gray)),namelength,distancelength,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_green)),distancelength,nearestlength,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.search_text_gray)), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    view.setText(spannable);
                }else{
                    viewHolder.llEduPoint.setVisibility(View.GONE);
                    viewHolder.tvInventoryZero.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.llEduPoint.setVisibility(View.GONE);
                viewHolder.tvInventoryZero.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
        }
		return convertView;
	}

    /**
     * Truncates to whole meters below 1000 and otherwise shows kilometers with two decimals. For
     * example, 999.9 gives "999M" and 1234 gives "1.23KM".
     */
    private static String formatDistance(double distance) {
        int val = (int) distance;
        String unit = "M";

        if (val < 1000)
            return val + unit;
        else
            return String.format("%.2f", distance / 1000) + "KM";
    }

    /**
     * Stored as the row view's tag, so a recycled row skips inflating and binding its views again.
     */
    static class ViewHolder {

        @BindView(R.id.ivCover)
        ImageView ivCover;

        @BindView(R.id.tvBookName)
        TextView tvBookName;

        @BindView(R.id.tvColorType)
        TextView tvColorType;

        @BindView(R.id.tvBookPrice)
        TextView tvBookPrice;

        @BindView(R.id.llEduPoint)
        LinearLayout llEduPoint;

        @BindView(R.id.tvEduAddrInfo)
        TextView tvEduAddrInfo;

        @BindView(R.id.tvInventoryZero)
        TextView tvInventoryZero;

		public ViewHolder(View v) {
            ButterKnife.bind(this, v);
		}
	}
}
