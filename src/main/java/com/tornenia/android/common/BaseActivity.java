/*
 * Base activity for the app's screens. onCreate fetches the shared ImageLoaderManager, registers
 * the activity with ActivityTracker and sets the swipe threshold to half the screen width.
 * dispatchTouchEvent watches each gesture and closes the activity on a long, fast rightward drag.
 * onResume and onPause report to MobclickAgent analytics, and onDestroy unregisters the activity.
 * Subclasses turn off swipe-to-close by clearing swipeEnabled.
 */
package com.tornenia.android.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.tornenia.android.R;
import com.tornenia.android.common.util.ActivityTracker;
import com.tornenia.android.common.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    private float touchStartX;
    private float touchCurrentX;
    private VelocityTracker velocityTracker;
    /**
     * 440 px applies only until onCreate replaces it with half the screen width; for example, a
     * 1080 px wide screen gives 540.
     */
    private int swipeThreshold = 440;

    public ImageLoaderManager imageLoaderManager = null;
    protected boolean swipeEnabled = true;

    // A fast rightward swipe longer than the threshold finishes the activity
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When swipe is disabled, the velocity tracker is never fed and events go straight to the
        // normal dispatch.
        if (!swipeEnabled) {
            return super.dispatchTouchEvent(event);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, including ACTION_DOWN, is added before the switch, so the velocity covers
        // the whole gesture.
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchCurrentX = event.getRawX();
                // Raw X is in screen coordinates, so diff is positive only for a rightward drag
                // and does not depend on which view is touched.
                int diff = (int) (touchCurrentX - touchStartX);

                // Units of 1000 give pixels per second; the absolute value means direction is
                // judged by diff alone.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = Math.abs((int) velocityTracker.getXVelocity());

                // Both tests must pass: with a 540 px threshold, a 600 px drag at 2000 px/s closes
                // the screen, but the same drag at 1000 px/s does not.
                if (diff > swipeThreshold && velocity > 1500) {
                    this.finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recycling and nulling the tracker makes the next ACTION_DOWN obtain a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // The event is always passed on, so child views still receive the whole gesture.
        return super.dispatchTouchEvent(event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoaderManager = ImageLoaderManager.getInstance(this);
        ActivityTracker.addActivity(this, getClass());

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Multiplication happens before the integer division, e.g. 1080*5 = 5400, then /10 = 540.
        swipeThreshold = screenWidth*5/10;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
