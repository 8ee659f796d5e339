/*
 * Scans a QR code from the camera preview and returns its text to the caller. Frames are handled
 * one at a time. openCamera asks CameraManager to send a frame to the decode thread's handler.
 * decode runs ZXing on that frame off the main thread and posts success or failure to
 * resultHandler. resultHandler either finishes with the text or asks for another frame. Autofocus
 * runs as a second loop through resultHandler. The camera and its flags live in the shared
 * CameraManager singleton: onResume and surfaceCreated open it, onPause releases it, and opening
 * needs both a created surface and the camera permission.
 */
package com.tornenia.android.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.qrcode.camera.CameraManager;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码:摄像头预览,逐帧用ZXing解码,解出后以extra "result"返回(RESULT_OK)
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final int REQUEST_CAMERA = 5;

    private SurfaceView previewView;
    private View viewfinderView;
    /**
     * Becomes true once the preview surface exists. openCamera needs a surface, so onResume opens
     * the camera straight away only when this is true and otherwise waits for surfaceCreated.
     */
    private boolean hasSurface = false;
    /**
     * Read by the permission callback, so a grant that arrives after onPause does not open the
     * camera.
     */
    private boolean resumed = false;

    /**
     * The thread is created in every onResume and quit in every onPause, so decodeHandler is a new
     * object in each resumed period.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Runs on the main thread. A failed decode asks for exactly one more frame, so frames are
     * decoded one after another and never in parallel. An auto_focus message starts the next
     * focus, which AutoFocusCallbackHandler sends back after its delay.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            CameraManager cameraManager = CameraManager.getInstance();
            if (message.what == R.id.decode_succeeded) {
                Intent data = new Intent();
                data.putExtra("result", (String) message.obj);
                setResult(RESULT_OK, data);
                finish();
            } else if (message.what == R.id.decode_failed) {
                cameraManager.requestPreviewFrame(decodeHandler);
            } else if (message.what == R.id.auto_focus) {
                cameraManager.requestAutoFocus(this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // CameraManager is set up here, before any getInstance call in this activity.
        CameraManager.init(getApplication());
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        findViewById(R.id.ivCaptureBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hints limit decoding to QR codes, read the payload as UTF-8 and make ZXing spend
        // more effort on each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        resumed = true;
        SurfaceHolder holder = previewView.getHolder();
        // If the surface is still there from before, the camera opens now; otherwise
        // surfaceCreated opens it later.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // resumed is cleared first, so a late permission result does not reopen the camera.
        // Pending resultHandler messages are dropped, so a queued retry, focus request or result
        // does not act after the camera is released.
        resumed = false;
        closeCamera();
        decodeThread.quit();
        resultHandler.removeCallbacksAndMessages(null);
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // On a grant, the camera opens only if the surface exists and the activity is resumed;
            // otherwise onResume or surfaceCreated opens it later. A denial or an empty result
            // shows an error and closes the scanner.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface && resumed) {
                    openCamera(previewView.getHolder());
                }
            } else {
                Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Does nothing if CameraManager already holds a camera. Without the permission it only asks
     * for it, and onRequestPermissionsResult calls this method again. Parameters are set before
     * the display is attached and the preview starts; any exception releases what was opened and
     * closes the activity.
     */
    private void openCamera(SurfaceHolder holder) {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager.camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            Camera camera = Camera.open();
            cameraManager.camera = camera;
            cameraManager.configManager.setDesiredCameraParameters(camera);
            camera.setPreviewDisplay(holder);
            cameraManager.initialized = true;
            camera.startPreview();
            cameraManager.previewing = true;
        } catch (Exception e) {
            closeCamera();
            Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The viewfinder view is moved and sized to the framing rectangle. If there is none, it
        // keeps its inflated layout.
        Rect frame = cameraManager.getFramingRect();
        if (frame != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frame.width(), frame.height());
            params.leftMargin = frame.left;
            params.topMargin = frame.top;
            viewfinderView.setLayoutParams(params);
        }
        // Both loops start here: the first frame goes to the decode thread and the first focus
        // reports to resultHandler.
        cameraManager.requestPreviewFrame(decodeHandler);
        cameraManager.requestAutoFocus(resultHandler);
    }

    /**
     * Does nothing when no camera is held. It stops the preview only if it is running, then clears
     * the camera and both flags so the next openCamera starts fresh.
     */
    private void closeCamera() {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager != null && cameraManager.camera != null) {
            if (cameraManager.previewing) {
                cameraManager.camera.stopPreview();
            }
            cameraManager.camera.release();
            cameraManager.camera = null;
            cameraManager.previewing = false;
            cameraManager.initialized = false;
        }
    }

    /**
     * 在解码线程里解一帧(整帧,二维码可任意旋转)
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop is the whole frame, from 0,0 to width,height, so a code anywhere in the
            // preview can be found. Width and height come from arg1 and arg2 of the preview
            // message.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // 这一帧没有二维码
        } finally {
            // The reader is reset after every frame, whether decoding succeeded or threw, so no
            // state carries over to the next frame.
            reader.reset();
        }
        if (result != null) {
            resultHandler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            resultHandler.sendEmptyMessage(R.id.decode_failed);
        }
    }
}
