/*
 * Binds LoginActivity's flTypePassword field to its FrameLayout in the given view tree, and clears
 * it again on unbind.
 */
package com.tornenia.android.startlogin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // This lookup throws if the layout lacks R.id.flTypePassword or if that view is not a
        // FrameLayout.
        target.flTypePassword = Utils.findRequiredViewAsType(source, R.id.flTypePassword, "field 'flTypePassword'", FrameLayout.class);
    }

    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flTypePassword = null;
    }
}
