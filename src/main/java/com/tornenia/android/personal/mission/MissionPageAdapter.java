/*
 * Fills each mission row with its name, its reward as "+" and the count followed by the energy
 * label, and a status text. The status picks one of three texts: UNFINISHED, FINISHED, and any
 * other value, null included, shows the collected text. The list is the caller's and is read
 * afresh on each getCount and getView.
 */
package com.tornenia.android.personal.mission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.personal.bean.MissionInfoDTO;

import java.util.List;

/**
 * One row per routine task: name, energy reward and what a tap does (go, collect, or done). The
 * list is the fragment's own, refilled in place.
 */
final class MissionPageAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final List<MissionInfoDTO> missions;
    /**
     * Created once from the activity and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    MissionPageAdapter(BaseActivity activity, List<MissionInfoDTO> missions) {
        this.activity = activity;
        this.missions = missions;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all three texts are rewritten below, so none carries over from
        // a previous mission.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mission_list_item, parent, false);
        }
        MissionInfoDTO mission = missions.get(position);
        ((TextView) convertView.findViewById(R.id.tvMissionName)).setText(mission.getName());
        ((TextView) convertView.findViewById(R.id.tvMissionReward)).setText("+" + mission.getReward() + activity.getString(R.string.energy));
        TextView tvMissionStatus = (TextView) convertView.findViewById(R.id.tvMissionStatus);
        // The constant is compared first, so a null status does not throw and falls through to the
        // last branch.
        if ("UNFINISHED".equals(mission.getStatus())) {
            tvMissionStatus.setText(R.string.mission_status_unfinished);
        } else if ("FINISHED".equals(mission.getStatus())) {
            tvMissionStatus.setText(R.string.mission_status_finished);
        } else {
            tvMissionStatus.setText(R.string.mission_status_collected);
        }
        return convertView;
    }
}
