package com.tornenia.android.qrcode;

/**
 * QrCodeScanHandler处理扫描结果后的回调
 */
public interface QrCodeCallback {
    /** 图书已加入购物车 */
    void onScanSuccess();

    /** 扫到活动,activityName为活动名 */
    void onActivityScanned(String activityName);

    /** 服务器返回的错误信息 */
    void onScanError(String message);
}
