/*
 * Builds and shows the list of ability tests. onCreateView inflates the layout, makes the back
 * button finish the host activity, fills readAbilityList with one type-1 item, and gives the
 * ListView an inline adapter over that list. The adapter keeps no copy of the list, so anything
 * added to readAbilityList later appears once the adapter is notified.
 */
package com.tornenia.android.userability;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.userability.bean.ReadAbilityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading-ability home: the list of ability tests. A tap goes to ReadAbilityItemClickListener
 * (type 1 opens the rapid-calculation test).
 */
public class ReadAbilityHomeFragment extends BaseFragment {
    View rootView;
    ListView lvTestList;
    /**
     * Filled in onCreateView; the adapter indexes into it by row position.
     */
    List<ReadAbilityBean> readAbilityList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_read_ability_home, container, false);
        lvTestList = (ListView) rootView.findViewById(R.id.lvTestList);
        // Finishing the activity closes this screen together with its host, not just the fragment.
        rootView.findViewById(R.id.iBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).finish();
            }
        });

        // The name and description come from string resources, so they follow the device language.
        ReadAbilityBean rapid = new ReadAbilityBean();
        rapid.setType(1);
        rapid.setName(getString(R.string.read_ability_rapid_name));
        rapid.setDesc(getString(R.string.read_ability_rapid_desc));
        readAbilityList.add(rapid);

        lvTestList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return readAbilityList.size();
            }

            @Override
            public Object getItem(int position) {
                return readAbilityList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when no recycled view is given. Text is set on every call so that
                // a reused row shows the current item.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.read_ability_item, parent, false);
                }
                ReadAbilityBean bean = readAbilityList.get(position);
                ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
                ((TextView) convertView.findViewById(R.id.tvDesc)).setText(bean.getDesc());
                return convertView;
            }
        });
        lvTestList.setOnItemClickListener(new ReadAbilityItemClickListener(this));
        // The status bar turns green when the view is built, as it does in the order list.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
        return rootView;
    }
}
