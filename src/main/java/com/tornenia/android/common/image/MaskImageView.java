/*
 * An ImageView that draws a translucent black layer over its image while it is pressed.
 */
package com.tornenia.android.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按下时盖上一层半透明黑色遮罩的ImageView
 */
public class MaskImageView extends AppCompatImageView {
    /**
     * ARGB with alpha 0x55, which is 85 of 255 or about one third opaque, so the image stays
     * visible under the layer.
     */
    private static final int MASK_COLOR = 0x55000000;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing changes only the drawable state. Without this invalidate, the mask would not
        // appear or go away until something else redrew the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is drawn after super.onDraw, so it covers the image.
        if (isPressed()) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
