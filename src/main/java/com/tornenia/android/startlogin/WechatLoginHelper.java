/*
 * Runs two login paths: binding a phone number through a modal dialog, and starting a WeChat
 * authorisation whose returned code is exchanged with the server. buildBindPhoneDialog wires a
 * CheckCodeSender to the code button and checks phone and code before posting them. On success it
 * saves the returned Member through MemberStore. A second back release within two seconds clears
 * stored member data and ends the process. loginWithWechat sends an auth request through the
 * WeChat SDK, at most once per 1.5 seconds, and stores the callback that loginWithWechatCode
 * reports a member to.
 */
package com.tornenia.android.startlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.LoadingView;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.bean.Member;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信登录和绑定手机号逻辑
 */
public final class WechatLoginHelper {

    /**
     * Blocks a second bind request while one is pending. Being static, it spans every dialog built
     * here; it is cleared on each validation exit and when the request finishes.
     */
    private static boolean bindingInProgress = false;
    /**
     * Time of the last WeChat auth request actually sent, used to drop taps less than 1500 ms
     * later.
     */
    private static long lastWxLoginTime = 0L;
    /**
     * Set only when an auth request is sent. loginWithWechatCode passes a parsed member to it and
     * shows failure toasts only while it is non-null.
     */
    public static ThirdPartyLoginCallback wxLoginCallback = null;

    /**
     * 构建绑定手机号对话框
     */
    public static Dialog buildBindPhoneDialog(final BaseActivity activity, Handler handler, LoadingView loadingView) {
        final Dialog dialog = new Dialog(activity, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_bind_phone);
        // Touching outside cannot dismiss the dialog, so binding or the double back press are the
        // only ways out shown here.
        dialog.setCanceledOnTouchOutside(false);

        EditText phoneInput = (EditText) dialog.findViewById(R.id.etUserName);
        EditText checkCodeInput = (EditText) dialog.findViewById(R.id.etCheckCode);
        TextView codeButton = (TextView) dialog.findViewById(R.id.tvGetCheckCode);

        // The sender reads this dialog's phone field, so the code is requested for the same number
        // that is later bound.
        CheckCodeSender checkCodeSender = new CheckCodeSender(activity, codeButton, handler, phoneInput);

        codeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View v) {
                checkCodeSender.sendCheckCode();
            }
        });

        TextView bindBtn = (TextView) dialog.findViewById(R.id.tvLogin);
        bindBtn.setOnClickListener(new android.view.View.OnClickListener() {
            private Dialog loadingDialog;

            @Override
            public final void onClick(android.view.View v) {
                if (!bindingInProgress) {
                    bindingInProgress = true;
                    String phone = phoneInput.getText().toString().trim();
                    String code = checkCodeInput.getText().toString().trim();

                    if (!LoginHelper.isValidPhone(phone)) {
                        Toast.makeText(activity, activity.getString(R.string.input_phone_11), Toast.LENGTH_SHORT).show();
                        bindingInProgress = false;
                    } else if (code == null || code.length() == 0) {
                        Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                        bindingInProgress = false;
                    } else if (NetworkUtils.isNetworkUnavailable(activity)) {
                        HttpHelper.showNotConnectedToast(activity);
                        bindingInProgress = false;
                    } else {
                        // Kept in a field of the listener so onRequestFinished can close it after
                        // either outcome.
                        loadingDialog = DialogFactory.buildAnimationDialog(activity, "正在绑定中。。。",
                            null);
                        loadingDialog.show();

                        RequestParams params = new RequestParams();
                        params.put("mobileNo", phone);
                        params.put("checkCode", code);
                        // The unionId is added only when a member is already in memory with a
                        // non-empty unionId.
                        if (MemberStore.currentMember != null && !StringUtils.isEmpty(MemberStore.currentMember.getUnionId())) {
                            params.put("unionId", MemberStore.currentMember.getUnionId());
                            StringBuilder sb = new StringBuilder("accessToken: ");
                            sb.append(MemberStore.currentMember.getUnionId());
                        }

                        activity.imageLoaderManager.httpClient.postWithParams("https://mapi.app.example/member/binding", params,
                            new ResponseCallback(activity) {
                                @Override
                                public final void onSuccessText(int statusCode, String response) {
                                    Response<Member> resp = JsonUtils.fromJson(response,
                                        new TypeToken<Response<Member>>() {
                                        }.getType());
                                    if (Response.successData(resp)) {
                                        // The member is saved before updateAgentHeaders runs and
                                        // before the dialog closes. The last-account number is
                                        // re-read from the field and trimmed, just as it was
                                        // during validation.
                                        MemberStore.saveMember(activity, resp.getData());
                                        HomePageHelper.markAllLoaded();
                                        LoginAccountStore.saveLastAccount(activity, phoneInput.getText().toString().trim());
                                        activity.imageLoaderManager.updateAgentHeaders(activity);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.cancel();
                                        }
                                        if (loadingView != null) {
                                            loadingView.showLoading();
                                        }
                                    } else {
                                        // Shows the first server message, or a generic
                                        // login-failure text when the response has none.
                                        String errorMsg = Response.hasMessage(resp) ? resp.getMessages().get(0) : "登录失败";
                                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public final void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public final void onFailureText(int statusCode, Throwable error, String response) {
                                    // The failure body is parsed the same way, so a server message
                                    // can still be shown.
                                    Response<Member> resp = JsonUtils.fromJson(response,
                                        new TypeToken<Response<Member>>() {
                                        }.getType());
                                    String errorMsg = Response.hasMessage(resp) ? resp.getMessages().get(0) : "登录失败";
                                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public final void onRequestFinished() {
                                    // Clears the guard so the bind button works again, and closes
                                    // the loading dialog if it is still showing.
                                    bindingInProgress = false;
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.cancel();
                                    }
                                }
                            });
                    }
                }
            }
        });

        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            private long lastBackPressTime = 0L;

            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the release of the back key is consumed; every other event, including the
                // back press itself, returns false and passes through.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return handled;
                }
                handled = true;
                // lastBackPressTime starts at 0, so the first release always shows a centred hint
                // and records the time. A release within 2000 ms of that clears member, account
                // and center data from memory and storage, finishes the activity and exits the
                // process. Releases at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second only
                // shows the hint again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    Toast toast = Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    MemberStore.clearMember(activity);
                    MemberStore.clearAccountInfo(activity);
                    MemberStore.clearCenterInfo(activity);
                    activity.finish();
                    System.exit(0);
                }
                return handled;
            }
        });

        return dialog;
    }

    /**
     * 发起微信登录
     */
    public static final void loginWithWechat(BaseActivity activity, ThirdPartyLoginCallback callback) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        // Without WeChat installed, only a toast is shown; neither the timestamp nor the callback
        // changes.
        if (!shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(activity, "未安装微信,无法登录", Toast.LENGTH_LONG).show();
        } else if (System.currentTimeMillis() - lastWxLoginTime >= 1500L) {
            lastWxLoginTime = System.currentTimeMillis();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // The app id is registered with the SDK before the request is sent.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            iwxapi.sendReq(req);
            // Replaces any earlier callback, so only the most recent login attempt receives the
            // result.
            wxLoginCallback = callback;
        }
    }

    /**
     * 使用微信code登录
     */
    public static void loginWithWechatCode(BaseActivity activity, String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        // Toasts use the application context, which outlives the activity passed in.
        final Context appContext = activity.getApplicationContext();
        activity.imageLoaderManager.httpClient.postWithParams("https://mapi.app.example/member/login/wx", params, new ResponseCallback(activity, (byte) 0) {
            @Override
            public final void onSuccessText(int statusCode, String response) {
                Response<Member> resp = JsonUtils.fromJson(response,
                    new TypeToken<Response<Member>>() {
                    }.getType());
                // The callback receives a member only when the result is "success" and data is
                // present. A success without data, any other result, or a transport failure each
                // shows the same failure toast, and only while a callback is registered.
                if (resp != null && "success".equals(resp.getResult())) {
                    if (resp.getData() != null) {
                        if (wxLoginCallback != null) {
                            wxLoginCallback.onLoginSuccess(resp.getData());
                        }
                    } else if (wxLoginCallback != null) {
                        Toast.makeText(appContext, "微信登入失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else if (wxLoginCallback != null) {
                    Toast.makeText(appContext, "微信登入失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onFailureText(int statusCode, Throwable error, String response) {
                if (wxLoginCallback != null) {
                    Toast.makeText(appContext, "微信登入失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
