/*
 * Plain holder for the four text strings of a titled dialog, all kept as public fields.
 */
package com.tornenia.android.common.third.dialog;

/**
 * 带标题对话框的文字：标题、内容、确认和取消按钮
 */
public class DialogConfig {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
}
