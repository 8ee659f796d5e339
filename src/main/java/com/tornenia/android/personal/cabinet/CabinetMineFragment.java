/*
 * Shows the member's cabinet details (name, grade and class, school and cabinet, subscription end
 * month) above a two-tab pager of this month's and next month's books. onCreateView starts a GET
 * for the member's monthly cabinet book list. On success, loadData parses the response's data
 * object into cabinetInfo, and showCabinetInfo fills the header views, builds the tabs and pager,
 * and gives each month's books to its CabinetMonthDataFragment. The end month is read from
 * MemberStore's center info, not from this response.
 */
package com.tornenia.android.personal.cabinet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.cabinet.bean.MyCabinetList;
import com.tornenia.android.startlogin.MemberStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CabinetMineFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.tvMemberName)
    TextView tvMemberName;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Stays null until a response parses. The pager adapter's instantiateItem dereferences it, so
     * the adapter is only created inside showCabinetInfo's non-null branch.
     */
    MyCabinetList cabinetInfo = null;

    final int[] tabTitles = new int[]{R.string.tab_cabinet_this_month, R.string.tab_cabinet_next_month};
    CabinetMonthDataFragment thisMonthFragment = new CabinetMonthDataFragment();
    CabinetMonthDataFragment nextMonthFragment = new CabinetMonthDataFragment();

    /**
     * Index 0 is this month and index 1 is next month, matching tabTitles and the position == 0
     * test in instantiateItem.
     */
    final Fragment[] tabFragments = new Fragment[]{thisMonthFragment, nextMonthFragment};
    private final int tabCount = tabTitles.length;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_cabinet_mine, container, false);

        ButterKnife.bind(this, rootView);

        // 加载数据
        RequestParams params = new RequestParams();
        // Sends the request with empty params. Nothing is filled in until it succeeds, and on
        // failure the header keeps its laid-out defaults.
        imageLoaderManager.httpClient.getWithParams(
                "https://api.example/cabinet/listMemberMonthCabinetBookList", params,
                new ResponseCallback(this) {
                    // ResponseCallback opens no loading dialog, so this stays null.
                    Dialog dialog_loading = null;

                    @Override
                    public void onSuccessText(int statusCode, String response) {
                        if (dialog_loading != null && dialog_loading.isShowing()) {
                            dialog_loading.dismiss();
                        }

                        // Parses the response body and fills the screen from inside the success
                        // callback.
                        loadData(response);
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable throwable, String errorResponse) {
                        if (dialog_loading != null && dialog_loading.isShowing()) {
                            dialog_loading.dismiss();
                        }

                    }
                });

        return rootView;
    }

    /**
     * 加载数据
     *
     * @param dataJSONString
     */
    private void loadData(String dataJSONString) {
        // If the body or its "data" object fails to parse, cabinetInfo keeps its prior value (null
        // on the first load), and showCabinetInfo then changes nothing.
        try {
            JSONObject jsonObject = new JSONObject(dataJSONString);
            JSONObject dataJson = jsonObject.getJSONObject("data");
            cabinetInfo = new MyCabinetList();
            cabinetInfo.fromJSONObject(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showCabinetInfo();
    }

    /**
     * 显示会员、班级、地址和到期时间，并填充本月和下月的书单。
     */
    private void showCabinetInfo() {
        if (cabinetInfo != null) {
            if (!StringUtils.isEmpty(cabinetInfo.getName())) {
                tvMemberName.setText(cabinetInfo.getName());
            }
            // Concatenates grade and class with no separator: grade "G3" and class "C2" give
            // "G3C2". When both are empty the result is "" and tvClass is hidden.
            String classText = "";
            if (!StringUtils.isEmpty(cabinetInfo.getGradeStr())) {
                classText = "" + cabinetInfo.getGradeStr();
            }
            if (!StringUtils.isEmpty(cabinetInfo.getClazzStr())) {
                classText = classText + cabinetInfo.getClazzStr();
            }
            if (StringUtils.isEmpty(classText)) {
                tvClass.setVisibility(View.GONE);
            } else {
                tvClass.setVisibility(View.VISIBLE);
                tvClass.setText(classText);
            }
            // The school name and cabinet name are joined by two spaces, and the cabinet number is
            // appended directly. School "North", name "Box", number "7" gives "North  Box7". With
            // no school the result starts with the two spaces: "  Box7".
            String address = "";
            if (!StringUtils.isEmpty(cabinetInfo.getSchoolName())) {
                address = cabinetInfo.getSchoolName();
            }
            if (!StringUtils.isEmpty(cabinetInfo.getCabinetName())) {
                address = address + "  " + cabinetInfo.getCabinetName();
            }
            if (!StringUtils.isEmpty(cabinetInfo.getCabinetNo())) {
                address = address + cabinetInfo.getCabinetNo();
            }
            if (!StringUtils.isEmpty(address)) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(address);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
            // The end time is treated as epoch milliseconds and formatted as year and month after
            // the label. If formatting throws, only the label is shown.
            if (MemberStore.currentCenterInfo != null && MemberStore.currentCenterInfo.getCabinetEndTime() != null) {
                tvTime.setVisibility(View.VISIBLE);
                String timeText = getString(R.string.cabinet_order_time);
                try {
                    timeText = timeText + new SimpleDateFormat("yyyy年MM月")
                            .format(new Date(MemberStore.currentCenterInfo.getCabinetEndTime().longValue()));
                } catch (Exception e) {
                }
                tvTime.setText(timeText);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // Appends one tab per title on each call.
            addTitleTabs(tabLayout, ((BaseActivity) getActivity()).getLayoutInflater(), tabTitles);
            CabinetMinePagerAdapter viewPager = new CabinetMinePagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(viewPager);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Together with the page listener above, this keeps tab row and pager in step in both
            // directions.
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            mViewPager.setOffscreenPageLimit(tabFragments.length);
            // Opens on the next-month tab (index 1).
            mViewPager.setCurrentItem(1);
            // Fragments whose views do not exist yet just store the list and show it when created.
            thisMonthFragment.setBooks(cabinetInfo.getRels());
            nextMonthFragment.setBooks(cabinetInfo.getNextRels());
        }
    }

    /**
     * Adds one tab with a custom title view per string resource, in array order. It is static and
     * takes the TabLayout and inflater as arguments, so it depends on no fragment state.
     */
    static void addTitleTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitles) {
        for (int titleId = 0; titleId < tabTitles.length; titleId++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_cabinet_title, null);
            tab.setCustomView(view);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
            tvTab.setText(tabTitles[titleId]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Serves the two month fragments from tabFragments and pushes each one's books in as it is
     * instantiated.
     */
    private final class CabinetMinePagerAdapter extends FragmentPagerAdapter {

        public CabinetMinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        // After the screen is recreated the pager shows its restored fragment rather than
        // getItem's, so the month's books go to the fragment it shows.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            ((CabinetMonthDataFragment) fragment).setBooks(position == 0 ? cabinetInfo.getRels() : cabinetInfo.getNextRels());
            return fragment;
        }

        public int getCount() {
            return tabCount;
        }

    }
}
