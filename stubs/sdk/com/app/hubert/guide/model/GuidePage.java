/* Stand-in for the NewbieGuide overlay library, which no registry serves: it shows each page's layouts over the activity and steps on when a listed view is tapped. */
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> highLights = new ArrayList<>();
    private final List<RelativeGuide> relativeGuides = new ArrayList<>();
    private int layoutRes;
    private int[] clickToNextIds = new int[0];
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * The view is only stored and never read by createView, so nothing is cut out or outlined as
     * the library does; guide layouts are stacked in one vertical list placed by the first guide's
     * gravity.
     */
    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        highLights.add(view);
        relativeGuides.add(relativeGuide);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToNextIds) {
        this.layoutRes = layoutRes;
        this.clickToNextIds = clickToNextIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /** The page as a dimmed layer: the page layout plus each highlight's guide layout. */
    public FrameLayout createView(Context context, View.OnClickListener next) {
        FrameLayout layer = new FrameLayout(context);
        layer.setBackgroundColor(Color.argb(0xb0, 0, 0, 0));
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout guides = new LinearLayout(context);
        guides.setOrientation(LinearLayout.VERTICAL);
        for (RelativeGuide guide : relativeGuides) {
            guides.addView(inflater.inflate(guide.layout, guides, false));
        }
        layer.addView(guides, new FrameLayout.LayoutParams(-1, -2, relativeGuides.isEmpty()
                ? Gravity.TOP : relativeGuides.get(0).gravity));
        if (layoutRes != 0) {
            inflater.inflate(layoutRes, layer, true);
        }
        for (int id : clickToNextIds) {
            View v = layer.findViewById(id);
            if (v != null) {
                v.setOnClickListener(next);
            }
        }
        if (everywhereCancelable) {
            layer.setOnClickListener(next);
        }
        return layer;
    }
}
