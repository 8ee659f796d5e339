/*
 * Preview callback that hands one camera frame to a handler for each setHandler call. The message
 * carries cameraResolution x and y as arg1 and arg2 and the raw bytes as obj. After sending, the
 * handler is cleared, so later frames are dropped until setHandler is called again. A frame is
 * also dropped when no handler is set or no preview size has been chosen yet.
 */
package com.tornenia.android.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据(宽、高、YUV字节)发给设置的handler
 */
public final class PreviewCallbackHandler implements Camera.PreviewCallback {
    private final CameraConfigManager configManager;
    private final boolean useOneShotPreview;
    private Handler previewHandler;
    private int previewMessage;

    public PreviewCallbackHandler(CameraConfigManager configManager, boolean useOneShotPreview) {
        this.configManager = configManager;
        this.useOneShotPreview = useOneShotPreview;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!useOneShotPreview) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null && configManager.cameraResolution != null) {
            Message message = previewHandler.obtainMessage(previewMessage,
                    configManager.cameraResolution.x, configManager.cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
