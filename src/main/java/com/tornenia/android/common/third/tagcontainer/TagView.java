/*
 * Builds a single-line, centred tag with a rounded background and reports taps to a listener as
 * the fixed position given at construction; setIsViewClickable can silence these reports.
 */
package com.tornenia.android.common.third.tagcontainer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 单个标签：圆角背景、边框和文字颜色，点击时回传自己的位置
 */
public class TagView extends TextView {

    private boolean isViewClickable = true;
    private final int position;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context, String text, int position, int[] colors) {
        super(context);
        this.position = position;
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(13);
        setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        // Colors are applied only when the array has at least three entries, read as fill, stroke
        // and text; otherwise the background has no fill and the text keeps its default color.
        if (colors != null && colors.length >= 3) {
            background.setColor(colors[0]);
            // The stroke is at least 1px, because (int) density is 0 on screens with a density
            // below 1.
            background.setStroke(Math.max(1, (int) density), colors[1]);
            setTextColor(colors[2]);
        }
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A silenced view still takes the click; only the callback is dropped.
                if (isViewClickable && onTagClickListener != null) {
                    onTagClickListener.onTagClick(TagView.this.position);
                }
            }
        });
    }

    /**
     * 为false时点击不再回传，直到标签重建
     */
    public void setIsViewClickable(boolean clickable) {
        this.isViewClickable = clickable;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
