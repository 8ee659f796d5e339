/*
 * Adapter for the tag filter list, with one TextView row per LabelStrOption. Views are reused
 * through a ViewHolder stored in the view's tag. The row text is labelOther when it is not empty
 * and label otherwise. Selected options get green text and others black. Both colors are set on
 * every bind, so reused rows never keep an old color. getItem and getItemId both return the
 * position.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;

import java.util.List;

/**
 * One row per filter option in the tag filter's list; a selected option is drawn green.
 */
public final class FilterListViewAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<LabelStrOption> options;

    public FilterListViewAdapter(BaseActivity activity, List<LabelStrOption> options) {
        this.activity = activity;
        this.options = options;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return options.size();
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
    public View getView(int position, View v, ViewGroup container) {
        ViewHolder holder;
        // A view without a tag is treated as unusable and replaced by a newly inflated one.
        if (v != null && v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.filter_list_view_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        LabelStrOption option = options.get(position);
        holder.tvLabel.setText(StringUtils.isEmpty(option.getLabelOther()) ? option.getLabel() : option.getLabelOther());
        holder.tvLabel.setTextColor(activity.getResources().getColor(option.getSelected() ? R.color.text_green : R.color.text_black));
        return v;
    }

    static class ViewHolder {
        @BindView(R.id.tvLabel)
        TextView tvLabel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
