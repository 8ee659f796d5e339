/*
 * Callback for a dialog's two buttons, one method per button press.
 */
package com.tornenia.android.common.third.dialog;

/**
 * 对话框确认、取消按钮的回传
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
