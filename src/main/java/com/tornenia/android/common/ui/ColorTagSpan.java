/*
 * Draws its text range in a fixed color with one dot centred under each character, and reserves
 * extra descent so the line leaves room for the dots.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * 着重号：文字按指定颜色绘制，并在每个字下方画一个圆点
 */
public class ColorTagSpan extends ReplacementSpan {

    private final int color;
    private final float dotRadius;
    private final float dotGap;

    public ColorTagSpan(Context context, int color) {
        this.color = color;
        float density = context.getResources().getDisplayMetrics().density;
        // A 1.5dp radius and a 3dp gap below the text, converted to pixels.
        this.dotRadius = 1.5f * density;
        this.dotGap = 3 * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            // Descent grows by the gap plus the dot diameter, 6dp in all, so the line is tall
            // enough; bottom is raised when it would fall short of that.
            fm.descent += (int) (dotGap + 2 * dotRadius);
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
        // Dots sit one gap below the font descent; each character's own width places its dot, so
        // widths 10 and 12 put centres at x+5 and x+16.
        float dotY = y + paint.getFontMetrics().descent + dotGap;
        float left = x;
        for (int i = start; i < end; i++) {
            float w = paint.measureText(text, i, i + 1);
            canvas.drawCircle(left + w / 2, dotY, dotRadius, paint);
            left += w;
        }
        paint.setColor(oldColor);
    }
}
