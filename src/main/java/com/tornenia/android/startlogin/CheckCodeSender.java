/*
 * Requests a verification code for the phone number typed into an input, then runs a per-second
 * countdown on the send button. sendCheckCode checks the number and the network, disables the
 * button and posts the number. A successful response starts a CountdownTask from 60, while a
 * rejected or failed request starts an ErrorCountdownTask from 5 that first shows a toast. Both
 * tasks share countdownSeconds and repost themselves on the given Handler every second until it
 * reaches zero, when the button is enabled again.
 */
package com.tornenia.android.startlogin;

import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;

/**
 * 验证码发送 - 倒计时管理
 */
public final class CheckCodeSender {

    BaseActivity activity;
    TextView sendButton;
    Handler handler;
    private EditText phoneInput;
    /**
     * Seconds left in the current countdown, shared by both task types. It is set to 60 or 5 just
     * before the first post and decremented before each display, so the first label shows 59 or 4.
     */
    int countdownSeconds = 60;
    /**
     * Re-entry guard: set at the start of sendCheckCode and cleared on each early validation exit
     * or when the request finishes.
     */
    boolean sending = false;

    public CheckCodeSender(BaseActivity context, TextView btn, Handler handler, EditText phoneInput) {
        this.activity = context;
        this.sendButton = btn;
        this.handler = handler;
        this.phoneInput = phoneInput;
    }

    /** 发送验证码 */
    public final void sendCheckCode() {
        if (sending) {
            return;
        }
        sending = true;
        String phone = phoneInput.getText().toString().trim();

        // Each early exit clears sending itself, because no request callback will run to do it.
        if (!LoginHelper.isValidPhone(phone)) {
            Toast.makeText(activity, activity.getString(R.string.input_phone_11), Toast.LENGTH_SHORT).show();
            sending = false;
        } else if (NetworkUtils.isNetworkUnavailable(activity)) {
            HttpHelper.showNotConnectedToast(activity);
            sending = false;
        } else {
            // Disabled before posting so it cannot be tapped while waiting; only a countdown task
            // that reaches zero enables it again.
            sendButton.setEnabled(false);
            sendButton.setTextColor(activity.getResources().getColor(R.color.text_hint_gray));

            RequestParams params = new RequestParams();
            params.put("mobileNo", phone);

            activity.imageLoaderManager.httpClient.postWithParams("https://mapi.app.example/member/checkCode", params, new ResponseCallback(activity) {
                @Override
                public final void onSuccessText(int statusCode, String response) {
                    Response<Boolean> resp = JsonUtils.fromJson(response, new TypeToken<Response<Boolean>>() {
                    }.getType());
                    if (Response.successData(resp)) {
                        countdownSeconds = 60;

                        CountdownTask countdownTask = new CountdownTask();
                        handler.postDelayed(countdownTask, 1000L);
                    } else {
                        ErrorCountdownTask errorTask = new ErrorCountdownTask();
                        // The first server message, if present, replaces the generic text the
                        // error task would otherwise fall back to.
                        if (Response.hasMessage(resp)) {
                            errorTask.errorMessage = resp.getMessages().get(0);
                        }
                        countdownSeconds = 5;
                        handler.postDelayed(errorTask, 1000L);
                    }
                }

                @Override
                public final void onStart() {
                }

                @Override
                public final void onFailureText(int statusCode, Throwable error, String response) {
                    // A transport failure leaves errorMessage null, so the generic error text is
                    // shown.
                    ErrorCountdownTask errorTask = new ErrorCountdownTask();
                    countdownSeconds = 5;
                    handler.postDelayed(errorTask, 1000L);
                }

                @Override
                public final void onRequestFinished() {
                    sending = false;
                }
            });
        }
    }

    /**
     * 倒计时 Runnable
     */
    final class CountdownTask implements Runnable {
        /**
         * Decrements the shared counter, then does one of two things. While it is above zero, it
         * shows the count in the label and reposts itself for one second later. At zero, it
         * restores the plain label and colour, enables the button and stops. From 60 the first run
         * shows 59, and the sixtieth run, about a minute after success, ends the chain.
         */
        @Override
        public final void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                sendButton.setText("获取验证码(" + countdownSeconds + ")");
                sendButton.setEnabled(false);
                handler.postDelayed(this, 1000L);
                sendButton.setTextColor(activity.getResources().getColor(R.color.text_hint_gray));
            } else {
                sendButton.setText("获取验证码");
                sendButton.setEnabled(true);
                sendButton.setTextColor(activity.getResources().getColor(R.color.check_code));
            }
        }
    }

    /**
     * 错误倒计时 Runnable
     */
    final class ErrorCountdownTask implements Runnable {
        String errorMessage = null;
        /**
         * The same instance reposts itself each second, so this flag limits the toast to the first
         * run; later runs only update the countdown.
         */
        private boolean finished = false;

        @Override
        public final void run() {
            if (!finished) {
                finished = true;
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "获取验证码异常，请稍后再试";
                }
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
            countdownSeconds--;
            if (countdownSeconds > 0) {
                sendButton.setText("获取验证码(" + countdownSeconds + ")");
                sendButton.setEnabled(false);
                handler.postDelayed(this, 1000L);
                sendButton.setTextColor(activity.getResources().getColor(R.color.text_hint_gray));
            } else {
                sendButton.setText("获取验证码");
                sendButton.setEnabled(true);
                sendButton.setTextColor(activity.getResources().getColor(R.color.check_code));
            }
        }
    }
}
