/*
 * Hosts a two-page pager of cabinet book lists: all books on the first page and the member's own
 * on the second, switched by a tab row built from custom title views. Tab selection moves the
 * pager, and pager page changes move the tab row back through TabLayoutOnPageChangeListener.
 * Selecting the second tab without cabinet VIP status sends the selection back to the first tab
 * and shows a subscribe dialog instead. On post-resume, if CabinetOrderFragment's static
 * finishOnResume flag is set and the member is logged in, it requests the member center info.
 */
package com.tornenia.android.personal.cabinet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.startlogin.MemberStore;

public class CabinetListActivity extends BaseActivity {

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tvCall)
    TextView tvCall;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    private CabinetAllListFragment allListFragment = new CabinetAllListFragment();
    private CabinetMineFragment mineFragment = new CabinetMineFragment();

    private final int[] tabTitles = new int[]{R.string.cabinet_list_all, R.string.cabinet_list_mine};
    /**
     * Java runs field initializers in declaration order, so the two fragment fields above must
     * stay before this array; otherwise it would hold nulls and getItem would return them.
     */
    private final Fragment[] fragments = new Fragment[]{allListFragment, mineFragment};

    /**
     * The pager adapter reports this count (2), so tabTitles and fragments must keep the same
     * length and order.
     */
    private final int tabCount = tabTitles.length;

    /**
     * Holds the latest subscribe dialog, shared by the tab listener and the dialog's callbacks, so
     * that a repeated tap can cancel the earlier dialog before a new one replaces it.
     */
    Dialog progressDialog = null;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tvCall)
    void onClickCall() {
        // The call starts only when requestCallPhonePermission returns true; otherwise this tap
        // starts nothing.
        if (AppUtils.requestCallPhonePermission(CabinetListActivity.this)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.tel_number))));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_list);
        ButterKnife.bind(this);

        LayoutInflater inflater = this.getLayoutInflater();

        // Builds one custom-view tab per title, in the order of tabTitles, so tab positions match
        // the fragments array indices.
        for (int titleId = 0; titleId < tabTitles.length; titleId++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.cabinet_tab_title, null);
            tab.setCustomView(view);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
            tvTab.setText(tabTitles[titleId]);
            tabLayout.addTab(tab);
            // The selection listener is attached after the tabs are added, so the automatic
            // selection of the first tab never reaches onTabSelected; the starting colors are set
            // here by hand instead.
            if (titleId == 0) {
                tvTab.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvTab.setTextColor(getResources().getColor(R.color.text_green));
            }
        }

        CabinetListPagerAdapter viewPager = new CabinetListPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Position 1 is the member's own list.
                if (!MemberStore.isCabinetVip() && tab.getPosition() == 1) {
                    // Re-selecting tab 0 fires onTabUnselected for tab 1 (green) and then this
                    // listener again for tab 0, which takes the else branch and sets the pager to
                    // page 0. The pager never moves to page 1 on this path.
                    tabLayout.getTabAt(0).select();

                    // Cancels a dialog that is still showing before the field is pointed at the
                    // new one.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    progressDialog = DialogFactory.buildSimpleCheckDialog(CabinetListActivity.this,
                            "您尚未开通星河书架服务!", "点击订阅",
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // Reads the field, so this cancels whichever dialog the field
                                    // refers to when the button is tapped.
                                    progressDialog.cancel();
                                    // The order screen subscribes, as from a book's page for a
                                    // member without the service.
                                    Intent intent = new Intent(CabinetListActivity.this, CommonFragmentActivity.class);
                                    intent.putExtra("CommonFragmentType", 1);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                    progressDialog.cancel();
                                }
                            });
                    progressDialog.show();
                } else {
                    // Only this branch moves the pager, so a blocked tab never shows its page.
                    mViewPager.setCurrentItem(tab.getPosition());
                    TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    tvTab.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tvTab.setTextColor(getResources().getColor(R.color.text_green));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A limit of 2 keeps both fragments attached while the other page is showing.
        mViewPager.setOffscreenPageLimit(fragments.length);
        StatusBarUtils.setStatusBarColor(this, R.color.search_green);
        swipeEnabled = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Both the static flag and the login state must hold. Otherwise no request is sent.
        if (CabinetOrderFragment.finishOnResume && MemberStore.isLoggedIn()) {
            RequestParams params = new RequestParams();
            // Sends a GET with empty params. Both callbacks only dismiss dialog_loading when it is
            // set and showing.
            imageLoaderManager.httpClient.getWithParams("https://api.example/member/memberCenterInfo", params, new ResponseCallback(this) {
                // ResponseCallback opens no loading dialog, so this stays null.
                Dialog dialog_loading = null;

                @Override
                public void onSuccessText(int statusCode, String response) {
                    if (dialog_loading != null && dialog_loading.isShowing()) {
                        dialog_loading.dismiss();
                    }

                }

                @Override
                public void onFailureText(int statusCode, Throwable throwable, String errorResponse) {
                    if (dialog_loading != null && dialog_loading.isShowing()) {
                        dialog_loading.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Returns the activity's own fragment instances by position rather than creating new ones.
     */
    private final class CabinetListPagerAdapter extends FragmentPagerAdapter {

        public CabinetListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabCount;
        }

    }
}
