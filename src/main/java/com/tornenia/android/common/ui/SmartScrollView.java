/*
 * A ScrollView that never scrolls on its own to bring a focused child's rectangle on screen.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内容里有列表时不自动滚到获得焦点的子view的ScrollView
 */
public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(android.graphics.Rect rect) {
        // Returning zero for every request means focus changes, such as a nested list taking
        // focus, leave the scroll position where it is.
        return 0;
    }
}
