/*
 * Opens the test screen for a tapped entry in the read-ability list of ReadAbilityHomeFragment. It
 * maps the list position onto the fragment's readAbilityList and, for entries of type 1 only,
 * records an analytics event and starts CommonFragmentActivity with CommonFragmentType 1.
 */
package com.tornenia.android.userability;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.userability.bean.ReadAbilityBean;
import com.tornenia.android.userability.mathtest.CommonFragmentActivity;
import com.umeng.analytics.MobclickAgent;

final class ReadAbilityItemClickListener implements AdapterView.OnItemClickListener {
    final ReadAbilityHomeFragment fragment;

    ReadAbilityItemClickListener(ReadAbilityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows, so subtracting the header count gives the data
        // index: with one header, position 3 maps to item 2, and a tap on the header gives a
        // negative index that is ignored.
        int num = position - fragment.lvTestList.getHeaderViewsCount();
        if (num < 0 || !(fragment.readAbilityList.size() > 0)) {
            return;
        }
        ReadAbilityBean bean = fragment.readAbilityList.get(num);
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        switch (bean.getType()) {
            case 1:
                MobclickAgent.onEvent(activity, "rapid_calculation");
                Intent intent = new Intent(activity, CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 1);
                activity.startActivity(intent);
                break;
        }
    }
}
