/*
 * Lays out tag views left to right and wraps to a new line when the next tag would pass the right
 * edge. setTags rebuilds one TagView per string, with optional colors, and gives each tag the
 * shared click listener; setOnTagClickListener also pushes that listener to the tags that already
 * exist. onMeasure and onLayout walk the children with the same wrap rule, so the measured height
 * matches where the children are placed. GONE children are skipped by both.
 */
package com.tornenia.android.common.third.tagcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式排列的标签容器：一行放不下时换行
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * 当前的标签view，顺序与setTags的文字一致
     */
    public List<View> tagViews = new ArrayList<View>();

    /**
     * Kept so that tags created by a later setTags get the same listener.
     */
    private TagView.OnTagClickListener onTagClickListener;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Spacing is 10dp between tags on a line and 8dp between lines, truncated to whole pixels.
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (10 * density);
        verticalSpacing = (int) (8 * density);
    }

    /**
     * 重建全部标签
     *
     * @param tags   标签文字
     * @param colors 每个标签的 {背景色, 边框色, 文字色}，与tags一一对应
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        tagViews.clear();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // A null or shorter colors list leaves the remaining tags with TagView's default look;
            // the index i becomes the position the tag reports on click.
            int[] color = colors != null && i < colors.size() ? colors.get(i) : null;
            TagView tagView = new TagView(getContext(), tags.get(i), i, color);
            tagView.setOnTagClickListener(onTagClickListener);
            tagViews.add(tagView);
            addView(tagView);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
        for (View view : tagViews) {
            ((TagView) view).setOnTagClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Tags are measured without limits, so each one takes its natural single-line width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test stops a tag wider than the line from leaving an empty line, so it
            // sits alone instead. Example with a 300px line, 10px spacing and widths 120, 120,
            // 120: x goes to 130, then 260, then 260 + 120 > 300, so the third tag wraps.
            if (x > 0 && x + w > maxLineWidth) {
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + horizontalSpacing;
            // widest leaves out the trailing spacing after the last tag on a line.
            widest = Math.max(widest, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width; otherwise the width is the widest line plus padding,
        // capped by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This must stay the same rule as in onMeasure, shifted by the left padding, or tags
            // would land outside the measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
