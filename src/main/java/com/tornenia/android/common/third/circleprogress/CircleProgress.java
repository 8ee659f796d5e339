/*
 * Draws a grey ring and a progress arc, with centred text. The arc sweeps clockwise from the top
 * by drawnValue/maxValue of a full turn. setValue does not change the arc directly: it animates
 * drawnValue from whatever is currently drawn to the new value, and each animation frame triggers
 * a redraw.
 */
package com.tornenia.android.common.third.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 value/maxValue 画出进度弧，中间显示文字；设置新的值时以动画过渡
 */
public class CircleProgress extends View {

    private float value = 0;
    private float maxValue = 100;
    /**
     * The value actually drawn, which trails value while an animation runs.
     */
    private float drawnValue = 0;
    private String mValueText = "";
    private long animTime = 1000;
    private ValueAnimator animator;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke width is 4 dp, for example 8 px at density 2. It also sets the inset of the
        // ring.
        strokeWidth = 4 * density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#33B86B"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 中间显示的文字
     */
    public void setmValueText(String valueText) {
        this.mValueText = valueText == null ? "" : valueText;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /**
     * 设置进度值（画的时候超出0..maxValue取边界），从当前画出的值动画过渡过去
     */
    public void setValue(float value) {
        this.value = value;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from drawnValue instead of the old value means that interrupting an animation
        // continues from the arc on screen, with no jump.
        animator = ValueAnimator.ofFloat(drawnValue, this.value);
        animator.setDuration(animTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        // A new maximum is drawn at once, without animation.
        invalidate();
    }

    /**
     * 进度动画的时长（毫秒）
     */
    public void setAnimTime(long animTime) {
        // Applies only to the next setValue. An animation already running keeps its duration.
        this.animTime = animTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side inside the padding. For example, 200×100 px with no
        // padding gives size 100, centre (100, 50) and, at density 2, radius 50 − 8 = 42.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - strokeWidth;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (maxValue > 0) {
            // The sweep starts at −90°, the top. value 30 of 100 gives 108°, and values below 0 or
            // above maxValue draw as 0° or 360°. A maxValue of 0 or less draws no arc.
            canvas.drawArc(arcRect, -90, 360f * Math.max(0, Math.min(drawnValue, maxValue)) / maxValue, false, arcPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the text's height on cy.
        canvas.drawText(mValueText, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
