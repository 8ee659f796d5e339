/*
 * Checkout form for a cabinet order. The user enters a name, phone and delivery address, picks one
 * of two payment rows and must keep the agreement box ticked. The charge button then checks the
 * agreement flag, a ten-second throttle and the fields, in that order, and posts the form.
 * CabinetOrderCallback handles the reply. A separate handler reacts to an Alipay result message:
 * it closes the screen on success and shows a toast on failure.
 */
package com.tornenia.android.personal.cabinet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.startlogin.LoginHelper;
import com.tornenia.android.startlogin.MemberStore;

import java.util.Map;

public class CabinetOrderPayFragment extends BaseFragment {

    View rootView = null;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack = null;
    @BindView(R.id.etUserName)
    EditText etUserName = null;
    @BindView(R.id.etPhone)
    EditText etPhone = null;
    @BindView(R.id.etUserAddress)
    EditText etUserAddress = null;
    @BindView(R.id.rlAliPay)
    RelativeLayout rlAliPay = null;
    @BindView(R.id.ivAliPaySelect)
    ImageView ivAliPaySelect = null;
    @BindView(R.id.rlWeixinPay)
    RelativeLayout rlWeixinPay = null;
    @BindView(R.id.ivWeixinPaySelect)
    ImageView ivWeixinPaySelect = null;
    @BindView(R.id.tvCharge)
    TextView tvCharge = null;
    @BindView(R.id.cbHasRead)
    CheckBox cbHasRead = null;

    int payType = 1;      //1-支付宝支付 2-微信支付

    /**
     * Time in milliseconds of the last charge tap that passed the agreement check; starting at 0
     * lets the first tap through the throttle.
     */
    private long lastChargeClickTime = 0;

    Dialog loadingDialog = null;

    /**
     * Starts true, so charging works until the checkbox listener reports an unchecked box;
     * onClickCharge refuses to continue while this is false.
     */
    boolean hasReadAgreement = true;

    /**
     * Opens the agreement page in PullRefreshWebViewActivity, handing it the title and URL as a
     * serializable WebViewInfo under the bundle key "info".
     */
    @OnClick(R.id.tvAgreement)
    void getAgreement() {
        Intent intent = new Intent((BaseActivity) getActivity(), PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo  info = new WebViewInfo();
        info.setTitle(getResources().getString(R.string.cabinet_agreement_name));
        info.setUrl("https://www.bookshelf.example/desc/bookstore_aggrement.htm");
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    /**
     * The two payment rows keep payType and the icons in step: the tapped row gets the selected
     * icon and the other row gets the normal one.
     */
    @OnClick(R.id.rlAliPay)
    void onClickAliPay() {
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.rlWeixinPay)
    void onClickWeixinPay() {
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.tvCharge)
    void onClickCharge() {
        if(!hasReadAgreement){
            String tips = this.getString(R.string.cabinet_agreement_name);
            Toast.makeText((BaseActivity) getActivity(), "请先同意"+tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Taps within ten seconds of the last accepted one are ignored. For example, a tap 9000 ms
        // or exactly 10000 ms later returns here, while one 10001 ms later goes on.
        if(System.currentTimeMillis() - lastChargeClickTime <= 10000)
            return;

        // The stamp is taken before the field checks, so a tap rejected for an empty name, bad
        // phone or empty address still starts a new ten-second window.
        lastChargeClickTime = System.currentTimeMillis();

        String userName = etUserName.getText().toString().trim();
        if(StringUtils.isEmpty(userName)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String userPhone = etPhone.getText().toString().trim();
        if(! LoginHelper.isValidPhone(userPhone)) {
            Toast.makeText((BaseActivity) getActivity(), this.getString(R.string.input_phone_11), Toast.LENGTH_SHORT).show();
            return;
        }

        String userAddress = etUserAddress.getText().toString().trim();
        if(StringUtils.isEmpty(userAddress)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入收货地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // Name, phone and address are sent as form parameters; the reply goes to
        // CabinetOrderCallback, which gets this fragment as both of its arguments.
        RequestParams params = new RequestParams();
        params.put("name", userName);
        params.put("contactMobileNo", userPhone);
        params.put("address", userAddress);

        HttpClientWrapper httpClient = imageLoaderManager.httpClient;
        getActivity();
        httpClient.postWithParams("https://mapi.bookshelf.example/order/orderChargeCabitnet", params, new CabinetOrderCallback(this, this));
    }

    /**
     * Only messages with what == 1 are acted on; their obj must be a map of Alipay result fields,
     * which AliPayResult unpacks.
     */
    @SuppressLint("HandlerLeak")
    Handler aliPayHandler = new Handler(){
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Only the status "9000" counts as paid: the static
                        // CabinetOrderFragment.finishOnResume flag is raised before the host
                        // activity finishes. Any other status, null included, shows the failure
                        // toast and leaves the form open.
                        CabinetOrderFragment.finishOnResume = true;

                        ((BaseActivity) getActivity()).finish();

                    } else {

                        // 判断resultStatus 为非9000则代表可能支付失败

                        Toast.makeText((BaseActivity) getActivity(), getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);

        rootView = inflater.inflate(R.layout.fragment_cabinet_order_pay, container, false);

        ButterKnife.bind(this, rootView);

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);

        // MemberStore.currentCenterInfo is dereferenced directly, so a member record must already
        // be loaded before this view is created.
        etPhone.setText(MemberStore.currentCenterInfo.getMobileNo());

        // Mirrors the box into hasReadAgreement and sets the selected state to the opposite of
        // checked. The setChecked call repeats the current value, so CompoundButton does not fire
        // this listener again.
        cbHasRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasReadAgreement = isChecked;
                if(isChecked){
                    cbHasRead.setSelected(false);
                    cbHasRead.setChecked(true);
                }else{
                    cbHasRead.setSelected(true);
                    cbHasRead.setChecked(false);
                }
            }
        });
        return rootView;
    }

}
