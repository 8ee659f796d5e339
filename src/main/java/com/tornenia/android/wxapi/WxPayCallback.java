/*
 * Single hook that WXPayEntryActivity invokes when a WeChat payment succeeds.
 */
package com.tornenia.android.wxapi;

/**
 * 微信支付成功的回调
 */
public interface WxPayCallback {
    void onPaySuccess();
}
