/*
 * Subscription screen for the book cabinet. It sizes a full-width logo and sets the subscribe
 * button's text, background and clickability from the member's permission key, VIP status and the
 * school cabinet's remaining places. A tap on the enabled button opens the order screen. When the
 * member's center info has a nonzero school id, it posts that id to fetch the school's cabinet,
 * parses it in loadData and evaluates the button again. The static finishOnResume flag, read here
 * and by CabinetListActivity, makes this fragment finish its activity whenever it resumes.
 */
package com.tornenia.android.personal.cabinet;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.util.ImageUtil;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.CommonFragmentActivity;
import com.tornenia.android.personal.cabinet.bean.SchoolCabinetDTO;
import com.tornenia.android.startlogin.MemberStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CabinetOrderFragment extends BaseFragment {
    /**
     * A process-wide flag read by this fragment's onResume and by
     * CabinetListActivity.onPostResume. While it is true, every resume of this fragment finishes
     * its activity.
     */
    public static boolean finishOnResume = false;
    View rootView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.iBtnAllList)
    ImageButton iBtnAllList;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvOrderSure)
    TextView tvOrderSure;

    /**
     * Stays null until the school request parses. While null, the sold-out check in
     * refreshOrderButton is skipped.
     */
    SchoolCabinetDTO schoolCabinet = null;

    /**
     * 按钮是否可以点击
     */
    private boolean canOrder = false;

    @OnClick(R.id.iBtnAllList)
    void onClickAllList() {
        Intent intent = new Intent((BaseActivity) getActivity(), CabinetListActivity.class);
        // With CLEAR_TOP, an existing CabinetListActivity in the task is brought forward and the
        // activities above it are closed, rather than a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) getActivity()).startActivity(intent);
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.tvOrderSure)
    void onClickOrderSure() {
        // A tap does nothing while the button is in a grey state.
        if (canOrder) {
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            // Opens type 3 of the personal package's CommonFragmentActivity.
            intent.putExtra("CommonFragmentType", 3);
            ((BaseActivity) getActivity()).startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_cabinet_order, container, false);

        ButterKnife.bind(this, rootView);

        // 调整logo图的高度
        BitmapFactory.Options options = ImageUtil.getBitmapOptions((BaseActivity) getActivity(), R.mipmap.ic_cabinet_order_logo);
        // Keeps the logo's aspect ratio at full screen width: a 750×300 logo gives wH 0.4, and on
        // a 1080-pixel-wide screen the height becomes 432.
        double wH = options.outHeight * 1.0 / options.outWidth;
        int height = (int) (ScreenUtils.getScreenWidth((BaseActivity) getActivity()) * wH);
        ScreenUtils.setRelativeLayoutSize(ScreenUtils.getScreenWidth((BaseActivity) getActivity()), height, ivLogo);

        // Runs before any response, so the button reflects center info alone. schoolCabinet is
        // still null here, so the sold-out check does not apply.
        refreshOrderButton();
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);
        // 没有学校信息时不加载数据
        if (MemberStore.currentCenterInfo == null || MemberStore.currentCenterInfo.getSchoolId() == null ||
                MemberStore.currentCenterInfo.getSchoolId() == 0) {
            // Without a school id no request is sent, and the button keeps the state set above.
            return rootView;
        }

        RequestParams params = new RequestParams();
        // Sends the school id as a string parameter.
        params.put("schoolId", "" + MemberStore.currentCenterInfo.getSchoolId());
        imageLoaderManager.httpClient.postWithParams("https://api.example/cabinet/getSchoolRelCabinet", params, new ResponseCallback(this) {
            // ResponseCallback opens no loading dialog, so this stays null.
            Dialog dialog_loading = null;

            @Override
            public void onSuccessText(int statusCode, String response) {
                if (dialog_loading != null && dialog_loading.isShowing()) {
                    dialog_loading.dismiss();
                }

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

    @Override
    public void onResume() {
        super.onResume();
        if (finishOnResume) {
            ((BaseActivity) getActivity()).finish();
        }
    }

    /**
     * 加载数据
     *
     * @param dataJSONString
     */
    private void loadData(String dataJSONString) {
        // If the body, "data" or "schoolCabinetDTO" fails to parse, the exception is printed and
        // schoolCabinet keeps its prior value.
        JSONObject jsonObject = null;
        JSONObject schoolCabinetJsonObject = null;
        try {
            jsonObject = new JSONObject(dataJSONString);

            if (jsonObject != null) {
                JSONObject dataJson = jsonObject.getJSONObject("data");

                if (dataJson != null) {
                    schoolCabinetJsonObject = dataJson.getJSONObject("schoolCabinetDTO");

                    schoolCabinet = new SchoolCabinetDTO();
                    schoolCabinet.fromJSONObject(schoolCabinetJsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded.
        refreshOrderButton();
    }

    /**
     * 刷新订阅按钮的状态。
     */
    final void refreshOrderButton() {
        // The first matching check wins, in this order: permission, VIP, sold out, enabled. A VIP
        // member whose key lacks the cabinet permission therefore sees the out-of-school text. The
        // permission test is a substring match on the key.
        if (MemberStore.currentCenterInfo == null || StringUtils.isEmpty(MemberStore.currentCenterInfo.getPermissionKey())
                || !MemberStore.currentCenterInfo.getPermissionKey().contains("cabinet-m-c-show")) {
            // 没有模块权限值或权限值中没有书柜权限。
            canOrder = false;
            tvOrderSure.setText(getString(R.string.cabinet_out_of_school));
            tvOrderSure.setBackgroundResource(R.drawable.btn_radius20_all_gray);
            return;
        }

        if (MemberStore.isCabinetVip()) {
            canOrder = false;
            tvOrderSure.setText(getString(R.string.cabinet_has_order));
            tvOrderSure.setBackgroundResource(R.drawable.btn_radius20_all_gray);
            return;
        }

        // Sold out only when a remaining count is present and at most 0. A null count or a null
        // schoolCabinet is treated as available.
        if (schoolCabinet != null && schoolCabinet.getRemainNum() != null && schoolCabinet.getRemainNum() <= 0) {
            canOrder = false;
            tvOrderSure.setText(getString(R.string.cabinet_sell_out));
            tvOrderSure.setBackgroundResource(R.drawable.btn_radius20_all_gray);
            return;
        }

        // This is the only path that enables ordering.
        canOrder = true;
        tvOrderSure.setText(getString(R.string.cabinet_order_sure));
        tvOrderSure.setBackgroundResource(R.drawable.btn_operate_selector);
    }
}
