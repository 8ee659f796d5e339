/*
 * Keeps an activity's content view as tall as the window's visible display frame, re-checking on
 * every global layout so the content shrinks when the soft keyboard covers part of the window.
 * Build it after setContentView: it takes the first child of android.R.id.content and casts its
 * layout params to FrameLayout.LayoutParams.
 */
package com.tornenia.android.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class KeyboardHeightWatcher {
    /**
     * 上次记录的可见高度
     */
    int visibleHeight;

    /**
     * 内容View
     */
    View contentView;

    /**
     * 内容View的布局参数,用于修改高度达到动态适应键盘的目的
     */
    FrameLayout.LayoutParams contentParams;

    public KeyboardHeightWatcher(Activity activity){
        initData(activity);
        initListeners(activity);
    }

    private void initData(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void initListeners(final Activity activity) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // decorView可见区域的top
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int decorViewVisibleTop = r.top;

                // 获取View可见区域的bottom
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                // From KitKat on, the decor's visible top is added: a frame from 72 to 1200 gives
                // 72 + 1128 = 1200.
                int viewInvisibleHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        decorViewVisibleTop + rect.bottom - rect.top :
                        rect.bottom - rect.top;

                // The height expression reduces to viewInvisibleHeight itself; it is applied only
                // when that value changes, since requestLayout triggers another global layout that
                // would otherwise repeat it.
                if (viewInvisibleHeight != visibleHeight) {
                    //根据"内容顶部的可见高度"与"内容顶部到低部的预估高度"来估算键盘高度，从而达到适配的目的
                    contentParams.height = contentView.getRootView().getHeight() -
                            (contentView.getRootView().getHeight() - viewInvisibleHeight);
                    contentView.requestLayout();//请求重新布局
                    visibleHeight = viewInvisibleHeight;
                }
            }
        });
    }

}
