/*
 * Runs once when the process starts: the platform's own setup comes first, then the image-loader
 * manager is obtained with this application context, and then xUtils is initialised with it.
 */
package com.tornenia.android;

import android.app.Application;

import com.tornenia.android.common.ImageLoaderManager;

import org.xutils.x;

/**
 * 应用入口:启动时初始化图片加载(UIL的ImageLoader配置)和共享的http客户端
 */
public class TorneNiaApplcation extends Application {
    /** 微信支付是否由钱包(活动充值)发起 */
    public static boolean WX_FROM_WALLET = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderManager.getInstance(this);
        x.Ext.init(this);
    }
}
