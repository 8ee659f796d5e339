/*
 * Binds each charge log entry to a row showing its description, formatted add time and amount with
 * the currency suffix string. The adapter reads the caller's list directly, so changes made to
 * that list appear once the adapter is notified.
 */
package com.tornenia.android.personal.chargedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.MemberChargeLogDTO;

import java.util.Date;
import java.util.List;

/**
 * One row per charge or consumption record: what it was, when, and the amount. The list is the fragment's own,
 * refilled in place.
 */
final class MyChargeAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final List<MemberChargeLogDTO> logs;

    /**
     * logs is kept by reference, not copied.
     */
    MyChargeAdapter(BaseActivity activity, List<MemberChargeLogDTO> logs) {
        this.activity = activity;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow entries when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text field is overwritten below, so no earlier
        // row's text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_charge_list_item, parent, false);
        }
        // A null add time yields an empty time text instead of a date.
        MemberChargeLogDTO log = logs.get(position);
        ((TextView) convertView.findViewById(R.id.tvChargeDesc)).setText(log.getDescription());
        ((TextView) convertView.findViewById(R.id.tvChargeTime)).setText(log.getAddTime() == null ? "" : StringUtils.formatDate(new Date(log.getAddTime())));
        ((TextView) convertView.findViewById(R.id.tvChargeAmount)).setText(StringUtils.formatPrice(log.getAmount()) + activity.getString(R.string.charge_yuan));
        return convertView;
    }
}
