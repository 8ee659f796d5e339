/*
 * Connects AdActivity's layout to its fields and click methods: the constructor looks up the
 * advertise image and skip button in source, stores them in the activity's fields and wires each
 * click to onClickAd or onClickSkip.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class AdActivity_ViewBinding implements Unbinder {
    private AdActivity target;

    private View ivAdvertiseView;
    private View btSkipView;

    @UiThread
    public AdActivity_ViewBinding(AdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, putting the description text in the error
        // message; castView does the same when the view is not of the field's type.
        view = Utils.findRequiredView(source, R.id.ivAdvertise, "field 'ivAdvertise' and method 'onClickAd'");
        target.ivAdvertise = Utils.castView(view, R.id.ivAdvertise, "field 'ivAdvertise'", ImageView.class);
        ivAdvertiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View p0) {
                target.onClickAd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btSkip, "field 'btSkip' and method 'onClickSkip'");
        target.btSkip = Utils.castView(view, R.id.btSkip, "field 'btSkip'", Button.class);
        btSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View p0) {
                target.onClickSkip();
            }
        });
    }


    public void unbind() {
    }
}
