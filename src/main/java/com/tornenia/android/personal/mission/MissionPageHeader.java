package com.tornenia.android.personal.mission;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

/**
 * The list header of the mission page: the member's energy. MissionListFragment fills
 * tvEnergyValue after each load.
 */
final class MissionPageHeader {
    final BaseActivity activity;
    final View view;
    final TextView tvEnergyValue;

    MissionPageHeader(BaseActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_mission_header, null);
        tvEnergyValue = (TextView) view.findViewById(R.id.tvEnergyValue);
    }
}
