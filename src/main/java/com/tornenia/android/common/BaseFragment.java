/*
 * Base fragment offering a loading dialog driven by messages to dialogHandler: 901 shows it, 902
 * hides it after a minimum display time, and 903 hides it at once. It also offers two helpers that
 * paint a bitmap behind a translucent status bar. onCreateView fetches the shared
 * ImageLoaderManager, and onPause cancels any dialog still showing. The dialog and status-bar code
 * casts the host to BaseActivity, so the fragment must be hosted by one.
 */
package com.tornenia.android.common;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornenia.android.R;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.StatusBarUtils;

public class BaseFragment extends Fragment {
    public ImageLoaderManager imageLoaderManager = null;

    private Dialog loadingDialog = null;
    private long dialogShowTime = 0;
    /**
     * The handler is built without a Looper argument, so it runs on the looper of the thread that
     * creates the fragment; other threads request dialog changes by sending these what codes.
     */
    public Handler dialogHandler = new Handler(){
        public final void handleMessage(final Message message){
            // Messages that arrive after the fragment is detached are dropped, so no dialog is
            // built without an activity.
            if (!isAdded())
                return;
            switch (message.what) {
                case 901:
                    // If present, obj must be a String; otherwise a default message is shown.
                    String msg = message.obj != null ? (String) message.obj : "正在获取数据。。。";
                    loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) getActivity(), msg, null);
                    loadingDialog.show();
                    dialogShowTime = System.currentTimeMillis();
                    break;
                case 902:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        // A dialog shown less than 500 ms ago is kept and 902 is re-sent 500 ms
                        // later. For example, shown at t=0 and asked to close at t=200, it closes
                        // at t=700.
                        if (System.currentTimeMillis() - dialogShowTime < 500) {
                            dialogHandler.sendEmptyMessageDelayed(902, 500);
                        } else {
                            loadingDialog.cancel();
                        }
                    }
                    break;
                case 903:
                    // Unlike 902, this closes the dialog regardless of how long it has been
                    // visible.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes the fixed background and, only where translucent status is supported, draws it under
     * the status bar and pads the root view by the status bar height so content starts below it.
     * Returns whether that path was taken; a null root still gets the status-bar bitmap.
     */
    public final boolean applyTopPaddingBackground(ViewGroup rootViewGroup) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.layout_mind_manager_bg);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight((BaseActivity) getActivity());
        if (StatusBarUtils.isTranslucentStatusSupported((BaseActivity) getActivity())) {
            StatusBarUtils.setStatusBarBitmap((BaseActivity) getActivity(), bitmap);
            if (rootViewGroup != null) {
                rootViewGroup.setPadding(0, statusBarHeight, 0, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * On translucent-status devices, sets the drawable under the status bar and, only when no
     * ImageView is given, pads the activity content root instead. Otherwise it crops the top strip
     * of the bitmap, one status bar high, into the ImageView and returns false.
     * Bitmap.createBitmap throws if that height exceeds the bitmap's height.
     */
    public final boolean applyImageBackground(ImageView imageView, int bgDrawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bgDrawableId);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight((BaseActivity) getActivity());
        if (StatusBarUtils.isTranslucentStatusSupported((BaseActivity) getActivity())) {
            StatusBarUtils.setStatusBarBitmap((BaseActivity) getActivity(), bitmap);
            if (imageView == null) {
                ViewGroup contentView = (ViewGroup) ((BaseActivity) getActivity()).getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0, statusBarHeight, 0, 0);
            }
            return true;
        } else {
            if (imageView != null)
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), statusBarHeight));
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInstance builds the manager only on its first call; later calls return the same
        // object.
        imageLoaderManager = ImageLoaderManager.getInstance(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Closing here keeps the dialog from outliving the visible fragment; a pending 902 then
        // finds it not showing and does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
