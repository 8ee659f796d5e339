package com.tornenia.android.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.tornenia.android.R;

/**
 * CameraManager.java
 * :摄像管理类，被单例
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Set to 10000 when the SDK string is not a number, so an unreadable version counts as a
     * recent one.
     */
    static final int sdkInt;

    static {
        int sdkInt_ = 10000;
        try {
            sdkInt_ = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
        }
        sdkInt = sdkInt_;
    }

    public final CameraConfigManager configManager;

    public final boolean useOneShotPreview;

    public final PreviewCallbackHandler previewCallback;
    public final AutoFocusCallbackHandler autoFocusCallback;

    public Camera camera;
    public boolean initialized;
    public boolean previewing;

    /**
     * 当前帧的边界
     */
    private Rect framingRect;
    /**
     * 上下文
     */
    private final Context context;

    /**
     * 当前的帧
     */
    public Rect previewFramingRect;

    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static CameraManager instance;

    private CameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigManager(context);
        // One-shot preview callbacks are used above API level 3.
        useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;
        previewCallback = new PreviewCallbackHandler(configManager, useOneShotPreview);
        autoFocusCallback = new AutoFocusCallbackHandler();
    }

    /**
     * 返回摄像头管理类
     */
    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * 初始化摄像头管理类(单例模式)
     *
     * @param context
     */
    public static void init(Context context) {
        // Only the first call creates the manager. Later contexts are ignored.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied.
     *
     * @param handler The handler to send the message to.
     */
    public final void requestPreviewFrame(Handler handler) {
        // Does nothing while there is no camera or the preview is stopped.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, R.id.decode);
            // A one-shot callback delivers a single frame, so this must be called again for each
            // decode attempt. The plain callback keeps delivering frames.
            if (useOneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }


    /**
     * Calculates the framing rect which the UI should draw to show the user
     * where to place the barcode.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public final Rect getFramingRect() {
        Point screenResolution = configManager.screenResolution;
        // Computed once and cached. While the camera or the screen size is missing it returns
        // null, and the next call tries again.
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            if (screenResolution == null) {
                return null;
            }

            // The frame is a centred square, 3/4 of the screen width clamped to 360..720. For
            // example, 1080x1920 gives 810, clamped to 720, so Rect(180, 600, 900, 1320). A
            // 480x800 screen gives 360, so Rect(60, 220, 420, 580).
            int width = screenResolution.x * 3 / 4;
            if (width < 360) {
                width = 360;
            }
            if (width > 720) {
                width = 720;
            }
            int height = width;
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            new StringBuilder("Calculated framing rect: ").append(framingRect);
        }
        return framingRect;
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     */
    public final void requestAutoFocus(Handler handler) {
        // The autofocus result reaches the handler as an R.id.auto_focus message.
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, R.id.auto_focus);
            camera.autoFocus(autoFocusCallback);
        }
    }

}
