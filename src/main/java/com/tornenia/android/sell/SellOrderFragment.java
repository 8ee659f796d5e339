/*
 * Shows a purchase form for one goods item, submits the order, then pays for it through the Alipay
 * SDK or the weixin pay helper. When the view is created it fetches the order detail for goodsId.
 * It fills in the name, price, quantity limits, warning and any default address, and keeps the
 * detail in orderDetail, which submission requires. Submitting checks the contact fields, posts a
 * JSON order built from the form and the province, city and district chosen in the address picker,
 * and hands the returned order code to aliPay or weixinPay according to payType. One loading
 * dialog stays up across the order request and the prepay request, and a successful payment
 * restarts MainActivity with CLEAR_TOP and finishes the host activity.
 */
package com.tornenia.android.sell;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.AddressPickerPopup;
import com.tornenia.android.common.ui.NumberAddSubView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.AliPayResult;
import com.tornenia.android.personal.bean.ChargeOrderDTO;
import com.tornenia.android.personal.info.ProvinceLoader;
import com.tornenia.android.sell.bean.MemberAddressDTO;
import com.tornenia.android.sell.bean.StoreOrderDetailDTO;
import com.tornenia.android.sell.bean.StoreOrderPostDTO;
import com.tornenia.android.startlogin.LoginHelper;
import com.tornenia.android.wxapi.WxPayCallback;
import com.tornenia.android.wxapi.WxPayHelper;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every request here goes through imageLoaderManager.httpClient, which this class does not declare
 * and so inherits.
 */
@SuppressLint("HandlerLeak")
public class SellOrderFragment extends BaseFragment {

    /**
     * The what value payHandler acts on; a message with any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_mobile_num)
    EditText etMobileNum;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.iv_ali_pay_select)
    ImageView ivAliPaySelect;
    @BindView(R.id.iv_weixin_pay_select)
    ImageView ivWeixinPaySelect;
    @BindView(R.id.tv_user_name_title)
    TextView tvUserNameTitle;
    @BindView(R.id.tv_mobile_num_title)
    TextView tvMobileNumTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_pay_content)
    LinearLayout llPayContent;
    @BindView(R.id.ll_warning)
    LinearLayout llWarning;
    @BindView(R.id.number_add_sub_view)
    NumberAddSubView numberAddSubView;
    @BindView(R.id.et_user_message)
    EditText etUserMessage;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_weixin_pay)
    RelativeLayout rlWeixinPay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;

    View rootView;

    /**
     * Sent unchanged as the detail request's goodsId and parsed to an Integer for the order post,
     * so it must be set before onCreateView runs.
     */
    String goodsId;
    /**
     * 1 means Alipay and 2 means weixin; onClickCharge sends any value other than 1 to weixinPay.
     */
    int payType = 1;

    /**
     * Shared by the order request and the prepay request that follows it: it is created in the
     * order's onStart and cancelled on an order error, on a request failure, or when the prepay
     * request finishes.
     */
    Dialog loadingDialog = null;

    /**
     * Null until the detail request succeeds; onClickCharge returns early while it is null, and
     * the quantity listeners read its unit price.
     */
    StoreOrderDetailDTO orderDetail;

    /**
     * The region parts start empty, are filled from the default address, are overwritten by the
     * picker, and are put into the order's address even if they are still empty.
     */
    String province = "";
    String city = "";
    String district = "";

    @OnClick(R.id.rl_ali_pay)
    void onClickAliPay() {
        // Only the selection icons change here; the choice takes effect when onClickCharge reads
        // payType after the order succeeds.
        payType = 1;
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.tv_charge)
    void onClickCharge() {
        // Guards against a tap before the detail has loaded, when there is no price or quantity
        // range yet.
        if (orderDetail == null) {
            return;
        }
        String userName = etUserName.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = etMobileNum.getText().toString().trim();
        // The phone check is delegated to LoginHelper, and its failure uses the same message as
        // the login screens.
        if (!LoginHelper.isValidPhone(mobile)) {
            Toast.makeText((BaseActivity) getActivity(), getString(R.string.input_phone_11), Toast.LENGTH_SHORT).show();
            return;
        }
        String addr = etAddr.getText().toString().trim();
        if (StringUtils.isEmpty(addr)) {
            Toast.makeText((BaseActivity) getActivity(), "请输入收货地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // A goodsId that is null or not an integer throws inside the try and leaves id null, so
        // the order is still posted, without a goods id.
        Integer id = null;
        try {
            id = Integer.parseInt(goodsId);
        } catch (Exception e) {
        }
        StoreOrderPostDTO storeOrderPostDTO = new StoreOrderPostDTO();
        storeOrderPostDTO.setGoodsId(id);
        // The quantity comes from the stepper, whose bounds were set from buyNum and maxBuyNum
        // when the detail loaded.
        storeOrderPostDTO.setBuyNum(numberAddSubView.getValue());

        String userMessage = etUserMessage.getText().toString().trim();
        // The buyer message is only set when it is non-empty, so a blank message leaves the field
        // unset in the JSON.
        if (!StringUtils.isEmpty(userMessage)) {
            storeOrderPostDTO.setuMessage(userMessage);
        }

        MemberAddressDTO memberAddressDTO = new MemberAddressDTO();
        memberAddressDTO.setContactName(userName);
        memberAddressDTO.setContactMobileNo(mobile);
        memberAddressDTO.setHomeAddr(addr);
        memberAddressDTO.setProvince(province);
        memberAddressDTO.setCity(city);
        memberAddressDTO.setDistrict(district);
        storeOrderPostDTO.setMemberAddressDTO(memberAddressDTO);

        // The whole DTO is serialized and posted as a UTF-8 body with an application/json content
        // type.
        String json = JsonUtils.toJson(storeOrderPostDTO);


        StringEntity stringEntity = new StringEntity(json, "utf-8");

        imageLoaderManager.httpClient.postEntity((BaseActivity) getActivity(), "https://mapi2.bookshop.example/v3/store/order/orderGoods", stringEntity, "application/json", new ResponseCallback(this) {
            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<ChargeOrderDTO> response = (Response<ChargeOrderDTO>) JsonUtils.fromJson(text, new TypeToken<Response<ChargeOrderDTO>>() {
                }.getType());
                // On success the loading dialog is deliberately left open; the chosen prepay
                // request closes it in its onRequestFinished.
                if (Response.successData(response)) {
                    if (payType == 1) {
                        aliPay(response.getData().getOrderCode());
                    } else {
                        weixinPay(response.getData().getOrderCode());
                    }
                } else {
                    String message;
                    if (Response.hasMessage(response)) {
                        // The first server message is shown; with no message the generic order
                        // error string is used instead.
                        message = response.getMessages().get(0);
                    } else {
                        message = getString(R.string.order_book_error_message);
                    }
                    Toast.makeText((BaseActivity) getActivity(), message, Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onStart() {
                // Cancels a dialog still showing from an earlier tap before building a new one, so
                // the field tracks only the current dialog.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                loadingDialog = DialogFactory
                        .buildAnimationDialog((Context) (BaseActivity) getActivity(), "正在下单。。。", (DialogInterface.OnKeyListener) null);
                loadingDialog.show();
            }

            @Override
            public void onFailureText(int statusCode, Throwable error,
                                      String text) {
                loadingDialog.cancel();
            }
        });
    }

    @OnClick(R.id.tv_area)
    void onClickSelectAddress() {
        // Hides the keyboard before the popup opens; any exception is swallowed so the picker
        // still appears.
        try {
            InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvArea.getWindowToken(), 0);
        } catch (Exception e) {
        }

        // A one-entry zone list is passed to the picker together with the current selection.
        List<String> zones = new ArrayList<>();
        zones.add("福建");
        AddressPickerPopup addressPickerPopup = new AddressPickerPopup((BaseActivity)getActivity(), province, city, district, zones);
        addressPickerPopup.showAtLocation(tvArea, Gravity.BOTTOM, 0, 0);
        // The listener only stores the picked parts and refreshes the label; the stored parts are
        // read later when the order is posted.
        addressPickerPopup.onAddressSelectedListener = new AddressPickerPopup.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String p, String c, String d) {
                province = p;
                city = c;
                district = d;
                // The parts are joined with no separator and followed by a fixed note, e.g. "P" +
                // "C" + "D" gives "PCD" plus the note.
                tvArea.setText(province + city + district + "(目前仅支持福建地区)");
            }
        };
    }

    @OnClick(R.id.ll_warning)
    void onClickWarning() {
        // Moves focus to the warning row so that no EditText keeps focus while the keyboard is
        // hidden.
        llWarning.setFocusable(true);
        llWarning.setFocusableInTouchMode(true);
        llWarning.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(llWarning.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.rl_weixin_pay)
    void onClickWeixinPay() {
        // Mirrors onClickAliPay with the icons swapped.
        payType = 2;
        ivWeixinPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_sel);
        ivAliPaySelect.setBackgroundResource(R.mipmap.ic_pay_type_nor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_sell_order, container, false);
        // Binding must happen before any bound view is used, including in the request callbacks
        // below.
        ButterKnife.bind(this, rootView);

        RequestParams requestParams = new RequestParams();
        new StringBuilder("goodsId : ").append(goodsId);
        requestParams.put("goodsId", goodsId);
        imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshop.example/v3/store/order/getStoreOrderDetail", requestParams, new ResponseCallback(this) {
            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<StoreOrderDetailDTO> response = (Response<StoreOrderDetailDTO>) JsonUtils.fromJson(text, new TypeToken<Response<StoreOrderDetailDTO>>() {
                }.getType());
                if (Response.successData(response)) {
                    // Stored before the null check; when the data is null nothing on screen
                    // changes and submission stays blocked.
                    orderDetail = response.getData();
                    if (orderDetail != null) {
                        tvOrderName.setText(orderDetail.getGoodsName());
                        // The initial total is unit price times buyNum, e.g. 12.5 × 2 = 25.0,
                        // which is formatted and shown after the currency prefix.
                        tvOrderPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(orderDetail.getOrderPrice() * orderDetail.getBuyNum()));
                        MemberAddressDTO defaultAddress = orderDetail.getDefaultAddress();
                        if (defaultAddress != null) {
                            // Only non-empty default fields overwrite the form and the region
                            // fields, so missing parts keep their current values.
                            if (!StringUtils.isEmpty(defaultAddress.getContactName())) {
                                etUserName.setText(defaultAddress.getContactName());
                            }
                            if (!StringUtils.isEmpty(defaultAddress.getContactMobileNo())) {
                                etMobileNum.setText(defaultAddress.getContactMobileNo());
                            }
                            String addr = "";
                            if (!StringUtils.isEmpty(defaultAddress.getProvince())) {
                                addr += defaultAddress.getProvince();
                                province = defaultAddress.getProvince();
                            }
                            if (!StringUtils.isEmpty(defaultAddress.getCity())) {
                                addr += defaultAddress.getCity();
                                city = defaultAddress.getCity();
                            }
                            if (!StringUtils.isEmpty(defaultAddress.getDistrict())) {
                                addr += defaultAddress.getDistrict();
                                district = defaultAddress.getDistrict();
                            }
                            if (!StringUtils.isEmpty(defaultAddress.getHomeAddr())) {
                                etAddr.setText(defaultAddress.getHomeAddr());
                            }
                        }
                        // This runs even without a default address, in which case the label shows
                        // only the fixed note.
                        tvArea.setText(province + city + district + "(目前仅支持福建地区)");

                        // The minimum and the starting value are both buyNum, and the maximum is
                        // maxBuyNum.
                        numberAddSubView.setMinValue(orderDetail.getBuyNum());
                        numberAddSubView.setValue(orderDetail.getBuyNum());
                        numberAddSubView.setMaxValue(orderDetail.getMaxBuyNum());
                        // All three callbacks compute the same total from the new quantity, e.g.
                        // 12.5 × 3 = 37.5, so every way of changing the quantity refreshes the
                        // price.
                        numberAddSubView.setOnButtonClickListenter(new NumberAddSubView.OnNumberChangeListener() {
                            @Override
                            public void onIncrease(int value) {
                                double total = orderDetail.getOrderPrice() * value;
                                tvOrderPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(total));
                            }

                            @Override
                            public void onDecrease(int value) {
                                double total = orderDetail.getOrderPrice() * value;
                                tvOrderPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(total));
                            }

                            @Override
                            public void onValueChanged(int value) {
                                double total = orderDetail.getOrderPrice() * value;
                                tvOrderPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(total));
                            }
                        });

                        // An empty pre-buy warning hides the whole warning row; otherwise its text
                        // is shown.
                        if (StringUtils.isEmpty(orderDetail.getPreBuyWarning())) {
                            llWarning.setVisibility(View.GONE);
                        } else {
                            tvWarning.setText(orderDetail.getPreBuyWarning());
                        }
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String text) {

            }
        });

        new ProvinceLoader((BaseActivity) getActivity()).fetchProvinceInfo();

        // The listener removes itself on its first call, so it runs once and sets the name label
        // to the measured width of the mobile label, which lines up both inputs.
        tvMobileNumTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvMobileNumTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                tvUserNameTitle.setWidth(tvMobileNumTitle.getWidth());
                return true;
            }
        });
        // Tapping the content area takes focus from the inputs and hides the keyboard; returning
        // false lets the touch still reach the child views.
        llContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llContent.setFocusable(true);
                llContent.setFocusableInTouchMode(true);
                llContent.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(llContent.getWindowToken(), 0);
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Does the same as the content-area listener, for the payment-type section.
        llPayContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llPayContent.setFocusable(true);
                llPayContent.setFocusableInTouchMode(true);
                llPayContent.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(llPayContent.getWindowToken(), 0);
                } catch (Exception e) {
                }
                return false;
            }
        });

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
        return rootView;
    }

    /**
     * Receives Alipay results from the payment thread and does the screen work in handleMessage,
     * on the thread whose Looper the no-argument Handler bound to when the fragment was built.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2 and is wrapped so that its status and
                    // result can be read.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success it returns to MainActivity with CLEAR_TOP and showStart set
                        // to false, then finishes the current activity.
                        Intent intent = new Intent((BaseActivity) getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("showStart", false);
                        ((BaseActivity) getActivity()).startActivity(intent);
                        ((BaseActivity) getActivity()).finish();
                    } else {
                        // Every status other than success, including a cancel, gets the same
                        // failure toast.
                        Toast.makeText((BaseActivity) getActivity(), getString(R.string.ali_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for an Alipay pay string for the order code, then runs the SDK payment with
     * it.
     */
    void aliPay(String orderNo) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderCode", orderNo);
        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookshop.example/pay/aliPrePay", requestParams, new ResponseCallback(this) {
            @Override
            public void onRequestFinished() {
                // Closes the dialog opened by the order request whether the prepay request
                // succeeded or failed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessText(int statusCode, String text) {
                Response<String> strResponse = (Response<String>) JsonUtils.fromJson(text, new TypeToken<Response<String>>() {
                }.getType());
                // The data is the pay string that is passed unchanged to PayTask.payV2.
                if (Response.successData(strResponse)) {
                    final String payInfo = strResponse.getData();
                    // payV2 blocks until the user finishes paying, so it runs on a new thread, and
                    // the result goes back through payHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask((BaseActivity) getActivity());
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            result.toString();

                            // what is set to SDK_PAY_FLAG so that handleMessage takes the Alipay
                            // branch.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // A prepay error only shows a toast; the order stays created and the dialog is
                    // closed in onRequestFinished.
                    Toast.makeText((BaseActivity) getActivity(), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error,
                                      String text) {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Requests weixin payment parameters for the order code and gives them to WxPayHelper.
     */
    void weixinPay(String orderNo) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderCode", orderNo);
        imageLoaderManager.httpClient.postWithParams("https://mapi2.bookshop.example/pay/weixinPrePay", requestParams, new ResponseCallback(this) {
            @Override
            public void onRequestFinished() {
                // Has the same dialog handling as in aliPay, so the order request's dialog closes
                // here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessText(int statusCode, String text) {
                // The data is a string map passed unchanged to WxPayHelper.pay.
                Response<Map<String, String>> strResponse = (Response<Map<String, String>>) JsonUtils.fromJson(text, new TypeToken<Response<Map<String, String>>>() {
                }.getType());
                if (Response.successData(strResponse)) {
                    // Only success is handled in the callback, and it returns to MainActivity just
                    // as the Alipay path does.
                    WxPayHelper.pay((BaseActivity) getActivity(), strResponse.getData(), new WxPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            Intent intent = new Intent((BaseActivity) getActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("showStart", false);
                            ((BaseActivity) getActivity()).startActivity(intent);
                            ((BaseActivity) getActivity()).finish();
                        }
                    });
                } else {
                    // Shows the same prepay failure toast as aliPay.
                    Toast.makeText((BaseActivity) getActivity(), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error,
                                      String text) {
                loadingDialog.cancel();
            }
        });
    }
}
