/*
 * Replaces its text range with a rounded, bordered box holding the text, padded 6dp on each side,
 * and records where the box was last drawn. getSize reports the text width plus both paddings, and
 * draw fills, strokes and writes the text using that same width, so layout and drawing agree.
 * After each draw, the public rect holds the box bounds for hit-testing taps.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * 带边框的圆角背景文字（完形填空的空格），绘制后记录所占的矩形位置，用于点击判断
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int borderColor;
    private final int textColor;
    /**
     * The radius is used in pixels as given, not scaled by density.
     */
    private final float radius;
    private final float padding;
    private final float borderWidth;

    /**
     * 最近一次绘制时所占的矩形（TextView内容坐标），未绘制时为null
     */
    public RectF rect;

    public RoundedBackgroundSpan(Context context, int backgroundColor, int borderColor, int textColor, int radius) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.radius = radius;
        float density = context.getResources().getDisplayMetrics().density;
        this.padding = 6 * density;
        this.borderWidth = density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The paint's own font metrics are kept, so the box spans the line from top to bottom
            // without making the line taller.
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float width = paint.measureText(text, start, end) + 2 * padding;
        // Inset by half the border width so the stroke, centred on the edge, stays inside the
        // measured box; a 2px border spans x+1 to x+width-1.
        RectF drawn = new RectF(x + borderWidth / 2, top + borderWidth / 2, x + width - borderWidth / 2, bottom - borderWidth / 2);
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        float oldStroke = paint.getStrokeWidth();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(drawn, radius, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(drawn, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldStroke);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);

        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        // Stored without the inset and replaced on every draw, so it reflects only the latest
        // position.
        rect = new RectF(x, top, x + width, bottom);
    }
}
