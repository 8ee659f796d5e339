/* Stand-in for the NewbieGuide overlay library, which no registry serves: it shows each page's layouts over the activity and steps on when a listed view is tapped. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    /** Shows the first page unless the guide was shown its number of times already. */
    public void show() {
        int shown = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        index = 0;
        showPage();
    }

    private void showPage() {
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (current != null) {
            decor.removeView(current);
            current = null;
        }
        if (index >= builder.pages.size()) {
            return;
        }
        current = builder.pages.get(index).createView(builder.activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int left = index++;
                showPage();
                if (builder.pageChangedListener != null) {
                    builder.pageChangedListener.onPageChanged(left);
                }
            }
        });
        decor.addView(current, new ViewGroup.LayoutParams(-1, -1));
    }
}
