/*
 * Adapts the loopj response handler to text callbacks that run only while the owning activity or
 * fragment is still usable. The final onSuccess, onFailure and onFinish first ask isOwnerGone.
 * They then turn the byte body into a String, empty when absent, and pass it to onSuccessText,
 * onFailureText or onRequestFinished, which subclasses override. A 401 failure also logs the
 * stored member out, throttled by a timestamp shared by every instance.
 */
package com.tornenia.android.common.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.personal.info.PersonalActivity;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.Header;

/**
 * http回调,返回结果<br>
 * 按需重写onSuccessText、onFailureText、onRequestFinished<br>
 * json解析由自己来实现<br>
 */
public class ResponseCallback extends AsyncHttpResponseHandler {

    private final static int typeUnknown = 0;
    private final static int typeUseActivity = 1;
    private final static int typeUseFragment = 2;

    private int ownerType = typeUnknown;

    private BaseActivity activity;
    private BaseFragment fragment;

    /**
     * When false, isOwnerGone always answers false, so callbacks run even after the owner is
     * finishing or detached.
     */
    private boolean checkOwnerAlive = true;

    public ResponseCallback(BaseActivity activity) {
        this.ownerType = typeUseActivity;
        this.activity = activity;
    }

    /**
     * The byte argument only selects this overload, and this overload turns off the owner check.
     */
    public ResponseCallback(BaseActivity activity, byte nouse) {
        this.ownerType = typeUseActivity;
        this.activity = activity;
        checkOwnerAlive = false;
    }

    public ResponseCallback(BaseFragment fragment) {
        this.ownerType = typeUseFragment;
        this.fragment = fragment;
    }

    /**
     * @param fragment
     * @param reloadWhenActivityRecreated false表示不检查fragment状态，始终调用回调
     */
    public ResponseCallback(BaseFragment fragment, boolean reloadWhenActivityRecreated) {
        this.ownerType = typeUseFragment;
        this.fragment = fragment;
        this.checkOwnerAlive = reloadWhenActivityRecreated;
    }

    /**
     * An activity owner counts as gone when it is null or finishing. A fragment owner counts as
     * gone when it has no fragment manager or activity, when its activity is finishing, or when it
     * is not added.
     */
    private boolean isOwnerGone() {
        //返回true，requestCallback里的方法将不被执行
        if (checkOwnerAlive) {
            if (ownerType == typeUseActivity) {
                return activity == null ||
                        activity.isFinishing();
            } else if (ownerType == typeUseFragment) {
                return fragment.getFragmentManager() == null
                        || fragment.getActivity() == null ||
                        fragment.getActivity().isFinishing() || !fragment.isAdded();
            }
        }
        return false;
    }

    /**
     * 成功返回
     *
     * @param statusCode  返回码
     * @param contentText 返回的文本
     */
    public void onSuccessText(int statusCode, String contentText) {
    }


    /**
     * 错误返回
     *
     * @param statusCode  返回码
     * @param error       错误指示对象
     * @param contentText 返回的文本
     */
    public void onFailureText(int statusCode, Throwable error, String contentText) {
    }

    /**
     * 请求结束时调用
     */
    public void onRequestFinished() {
    }

    /**
     * 遇到错误时调用 内部接口 不对外公开
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (isOwnerGone()) {
            return;
        }
        //这里，用于只要有返回，则都返回给子类
        if (responseBody != null && responseBody.length > 0) {
            // The body is decoded with the platform default charset.
            onFailureText(statusCode, error, new String(responseBody));
        } else {
            onFailureText(statusCode, error, "");
        }

        // The failure callback has already run at this point. The logout below happens only when
        // an activity can be found and a member is still stored for it.
        if (statusCode == 401) {
            BaseActivity ac = null;
            if (ownerType == typeUseActivity) {
                ac = activity;
            } else if (ownerType == typeUseFragment) {
                ac = (BaseActivity) fragment.getActivity();
            }
            if (ac != null && MemberStore.loadMember(ac) != null) {
                //10秒内只处理一次
                if (System.currentTimeMillis() - lastUnauthorizedTime > 10000) {
                    lastUnauthorizedTime = System.currentTimeMillis();
                    PersonalActivity.logout(ac);
                }
            }
        }
    }

    private static long lastUnauthorizedTime = 0;

    /**
     * 请求结束时调用onRequestFinished
     * 内部接口 不对外公开
     */
    @Override
    public final void onFinish() {

        if (isOwnerGone()) {
            return;
        }

        // This is skipped like the other callbacks once the owner is gone, so cleanup such as
        // hiding a spinner cannot rely on it while the check is on.
        onRequestFinished();
    }

    /**
     * 成功 内部接口 不对外公开
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (isOwnerGone()) {
            return;
        }
        if (responseBody != null && responseBody.length > 0) {
            onSuccessText(statusCode, new String(responseBody));
        } else {
            onSuccessText(statusCode, "");
        }
    }
}
