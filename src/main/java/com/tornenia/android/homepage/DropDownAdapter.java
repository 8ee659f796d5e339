/*
 * Adapter for a drop-down list of condition values that shows each label, coloring the selected
 * one common_green and the rest text_black. Rows are inflated once and reused through a holder
 * stored in the view tag. selectedPosition is package-visible, so code in this package can change
 * the selection.
 */
package com.tornenia.android.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.homepage.bean.ConditionsValue;

import java.util.List;

/**
 * 下拉筛选列表: 选中的一项高亮显示
 */
public final class DropDownAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ConditionsValue> values;
    /**
     * Defaults to the first item; a new value shows only after the list redraws, for example after
     * notifyDataSetChanged.
     */
    int selectedPosition = 0;

    public DropDownAdapter(BaseActivity activity, List<ConditionsValue> values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.dropdown_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and color are both set on every call because a reused row may still carry another
        // item's label and highlight.
        holder.tvValue.setText(values.get(position).getLabel());
        holder.tvValue.setTextColor(activity.getResources().getColor(
                position == selectedPosition ? R.color.common_green : R.color.text_black));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvValue)
        TextView tvValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
