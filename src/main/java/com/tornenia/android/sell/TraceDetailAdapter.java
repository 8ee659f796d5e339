/*
 * Feeds a ListView with one row per TraceDetailDTO, showing its station and time. Row views are
 * reused, and each bind sets both text and colour again, so a recycled row never keeps the values
 * of the row it showed before.
 */
package com.tornenia.android.sell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.sell.bean.TraceDetailDTO;

import java.util.List;

/**
 * Rows of a delivery trace: where the parcel was and when. The first row (the latest) is green.
 */
public final class TraceDetailAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<TraceDetailDTO> traces;
    private LayoutInflater inflater;

    public TraceDetailAdapter(BaseActivity activity, List<TraceDetailDTO> traces) {
        this.activity = activity;
        this.traces = traces;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // traces must be non-null; its size is the row count, so an empty list shows no rows.
        return traces.size();
    }

    @Override
    public Object getItem(int position) {
        return traces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trace_detail_item, parent, false);
        }
        TraceDetailDTO trace = traces.get(position);
        TextView tvAcceptStation = (TextView) convertView.findViewById(R.id.tvAcceptStation);
        TextView tvAcceptTime = (TextView) convertView.findViewById(R.id.tvAcceptTime);
        tvAcceptStation.setText(trace.getAcceptStation());
        tvAcceptTime.setText(trace.getAcceptTime());
        // Colour is set for every row, not only the first, because a view recycled from row 0
        // would otherwise stay green. For example, position 0 gets common_green and position 3
        // gets search_text_gray.
        int color = activity.getResources().getColor(position == 0 ? R.color.common_green : R.color.search_text_gray);
        tvAcceptStation.setTextColor(color);
        tvAcceptTime.setTextColor(color);
        return convertView;
    }
}
