/*
 * Holds the screen size in pixels, read once from the display metrics, and the preview size chosen
 * for the camera. setDesiredCameraParameters writes its choice into cameraResolution, which
 * PreviewCallbackHandler sends as each frame's width and height.
 */
package com.tornenia.android.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 屏幕与摄像头预览的分辨率
 */
public final class CameraConfigManager {
    public Point screenResolution;
    public Point cameraResolution;

    public CameraConfigManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 选出与屏幕(横过来)比例最接近、不超过屏幕像素数的预览尺寸并设给摄像头,预览竖屏显示
     */
    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Sizes are compared as long side over short side. For example, a 1080x1920 screen gives a
        // ratio of about 1.778 and a limit of 2,073,600 pixels. Both 1280x720 and 1920x1080 fit
        // under that limit and match the ratio exactly. Because the comparison is a strict <, the
        // size listed first wins the tie. If no supported size fits, the current preview size
        // stays.
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            float screenRatio = (float) longSide / shortSide;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.width * size.height > longSide * shortSide) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            cameraResolution = new Point(best.width, best.height);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }
}
