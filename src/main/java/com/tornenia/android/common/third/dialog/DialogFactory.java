/*
 * Builds the app's dialogs on the rounded dialogCorner style, each from its own layout. Button
 * clicks go to a DialogCallback when one is given. No builder shows or dismisses its dialog, and
 * clicks only reach the callback, so showing and closing are left to the caller or the callback.
 * Closing by an outside touch is blocked everywhere except the message dialog.
 * buildSimpleCheckDialog delegates to buildCheckDialog with no text color.
 */
package com.tornenia.android.common.third.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ViewSizeUtil;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.qrcode.QrCodeEncoder;

/**
 * 对话框的工厂
 */
public final class DialogFactory {
    /**
     * 生成带标题、确认和取消的dialog
     *
     * @param context  上下文，如 Activity
     * @param config   标题、内容、确认和取消字符串
     * @param callback 点击确认或者取消后的回传
     */
    public static Dialog buildTitleCheckDialog(final Context context
            , DialogConfig config
            , final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_title_check);
        dialog.setCanceledOnTouchOutside(false);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_txt);


        final TextView dialogBtnNo = (TextView) dialog.findViewById(R.id.tvNo);
        // With a null callback both buttons do nothing. Neither click dismisses, so the dialog
        // then stays open until it is closed some other way, such as the back key.
        dialogBtnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        final TextView dialogBtnYes = (TextView) dialog.findViewById(R.id.tvYes);
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // The config's title, message, confirm and cancel strings are applied after the listeners
        // and replace the text set by the layout.
        dialogTitle.setText(config.title);
        dialogText.setText(config.message);
        dialogBtnYes.setText(config.confirmText);
        dialogBtnNo.setText(config.cancelText);

        return dialog;
    }

    /**
     * 生成动画dialog
     */
    public static Dialog buildAnimationDialog(final Context context, String content
            , DialogInterface.OnKeyListener onKeyListener) {
        // This dialog has no buttons; the optional key listener is the only input wired here.
        final Dialog dialog = new Dialog(context, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_animation);
        dialog.setCanceledOnTouchOutside(false);

        //动画
        ImageView animationImg = (ImageView) dialog.findViewById(R.id.dialog_animation_img);
        // The frame animation starts as soon as it is attached, before the dialog is shown.
        animationImg.setBackgroundResource(R.drawable.animation_dialog);
        AnimationDrawable animation = (AnimationDrawable) animationImg.getBackground();
        animation.start();
        final TextView textView = (TextView) dialog.findViewById(R.id.dialog_animation_txt);
        // Null or empty content keeps the text from the layout.
        if (content != null && content.length() > 0) {
            textView.setText(content);
        }
        Animation animationText = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_txt);
        animationText.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each time the text animation ends, it is reloaded and restarted with this same
                // listener attached again, so it loops for as long as the view keeps running it.
                final Animation ap1 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_txt);
                textView.startAnimation(ap1);
                ap1.setAnimationListener(this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(animationText);

        // Without a key listener the dialog keeps its default key handling.
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }


    /**
     * 生成带确定和取消的对话框<br>
     *
     * @param context   上下文，如 Activity
     * @param content   文字内容
     * @param txtColor  文字颜色
     * @param yesString 确定字符串
     * @param callback  点击确认或者取消后的回传
     */
    public static Dialog buildCheckDialog(final Context context, String content, Integer txtColor
            , String yesString, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_check);
        dialog.setCanceledOnTouchOutside(false);


        final TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_txt);
        // txtColor is passed to setTextColor as a color value, not a resource id. Null keeps the
        // layout's color.
        if (txtColor != null) {
            dialogText.setTextColor(txtColor);
        }

        final TextView dialogBtnNo = (TextView) dialog.findViewById(R.id.tvNo);
        dialogBtnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        final TextView dialogBtnYes = (TextView) dialog.findViewById(R.id.tvYes);
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // Null or empty yesString keeps the layout's label, and the same rule applies to content
        // below.
        if (yesString != null && yesString.length() > 0) {
            dialogBtnYes.setText(yesString);
            dialogBtnYes.invalidate();
        }

        if (content != null && content.length() > 0) {
            dialogText.setText(content);
        }
        ViewTreeObserver vto = dialogBtnYes.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Button sizes are known only after layout, so this one-shot pre-draw listener
                // removes itself and gives the No button the measured size of the Yes button. For
                // example, a Yes button of 300x120 px makes No 300 wide and 120 high. Returning
                // true lets this draw pass go ahead.
                dialogBtnYes.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = dialogBtnYes.getWidth();
                int width = dialogBtnYes.getHeight();
                LinearLayout.LayoutParams noLayoutParams = (LinearLayout.LayoutParams) dialogBtnNo.getLayoutParams();
                noLayoutParams.height = width;
                noLayoutParams.width = height;
                dialogBtnNo.setLayoutParams(noLayoutParams);
                return true;
            }
        });
        return dialog;

    }

    /**
     * 生成简单的带确定和取消的对话框<br>
     *
     * @param context   上下文，如 Activity
     * @param content   文字内容
     * @param yesString 确定字符串
     * @param callback  点击确认或者取消后的回传
     */
    public static Dialog buildSimpleCheckDialog(final Context context, String content, String yesString
            , final DialogCallback callback) {
        // This is the same dialog with the layout's text color kept, since a null color skips
        // setTextColor.
        return DialogFactory.buildCheckDialog(context, content, null, yesString, callback);

    }


    /**
     * 生成提示对话框<br>
     */
    public static Dialog buildMessageDialog(final BaseActivity context
            , String content
            , final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_message);
        // Unlike the other builders, this dialog closes on a touch outside it.
        dialog.setCanceledOnTouchOutside(true);


        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        if (!StringUtils.isEmpty((String) null)) {
            titleView.setText(null);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView contentView = (TextView) dialog.findViewById(R.id.tvMessage);
        // The content is set as given, with no empty check, unlike the check dialogs.
        contentView.setText(content);

        final TextView dialogBtnYes = (TextView) dialog.findViewById(R.id.tvYes);
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The confirm button only notifies. The dialog stays open unless the callback or
                // an outside touch closes it.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        return dialog;

    }

    /**
     * 生成二维码对话框<br>
     */
    public static Dialog buildQrCodeDialog(final BaseActivity context
            , String title
            , String qrCodeString
            , final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialogCorner);
        dialog.setContentView(R.layout.dialog_qrcode);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.ivQrCode);
        titleView.setText(title);
        //设置的二维码范围
        int width = ViewSizeUtil.setImageViewSize(context, imageView, ImageView.ScaleType.FIT_XY);
        // The value returned by setImageViewSize is used as the side length of the code.
        // Multiplying by 1.0 keeps the height equal, so the bitmap is square.
        int height = (int) (width * 1.0);
        QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(width, height);
        Bitmap bitmap = null;
        // If encoding fails, the exception is dropped and the image view keeps its layout content,
        // while the raw string is still shown as text below.
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap(qrCodeString);
        } catch (Exception e) {

        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        TextView qrCodeText = (TextView) dialog.findViewById(R.id.tvQrCode);
        // The encoded string is also shown as plain text under the code.
        qrCodeText.setText(qrCodeString);
        final TextView dialogBtnYes = (TextView) dialog.findViewById(R.id.tvYes);
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        return dialog;

    }

}
