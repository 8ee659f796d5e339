/*
 * Camera autofocus callback that turns a finished focus into one delayed message. setHandler arms
 * it. onAutoFocus sends autoFocusMessage 1500 ms later with the success flag as obj, then clears
 * the handler. Each setHandler therefore yields at most one message, and focusing repeats only if
 * the receiver asks again.
 */
package com.tornenia.android.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦完成后,过一会儿给设置的handler发消息(由它再次请求对焦)
 */
public final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    }
}
