/*
 * Reacts to the owner's scrollable header by shifting the back button's top margin between 0 and a
 * density-scaled 40.
 */
package com.tornenia.android.category;

import android.widget.RelativeLayout;

import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;
import com.tornenia.android.common.util.ScreenUtils;

final class RecommendScrollListener implements ScrollableLayout.OnScrollListener {
    final RecommendReadFragment owner;

    RecommendScrollListener(RecommendReadFragment recommendReadFragment) {
        owner = recommendReadFragment;
    }

    @Override
    public final void onScroll(int currentY, int maxY) {
        new StringBuilder(" currentY : ").append(currentY).append(" maxY : ").append(maxY);
        // Move the back button down once the header is nearly scrolled away
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.iBtnBack.getLayoutParams();
        // With maxY 500, any currentY above 490 counts as scrolled away.
        if (currentY > maxY - 10) {
            // Only a margin of 0 is changed, so the layout params are not set again on every
            // scroll event past the threshold.
            if (layoutParams.topMargin == 0) {
                layoutParams.topMargin = ScreenUtils.scaleByDensity((BaseActivity) this.owner.getActivity(), 40);
                this.owner.iBtnBack.setLayoutParams(layoutParams);
            }
            return;
        }
        layoutParams.topMargin = 0;
        this.owner.iBtnBack.setLayoutParams(layoutParams);
    }
}
