/*
 * Wires ChangeAccountFragment to its inflated layout. The constructor looks up each required view
 * in source, checks its type and stores it in the fragment's field. It also attaches debounced
 * click listeners that call the fragment's onClickMemberOne, onClickMemberTwo, onClickBack and
 * onClickMemberAdd. The views that carry listeners are kept here so unbind can detach them. unbind
 * also nulls every view field and may be called only once.
 */
package com.tornenia.android.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChangeAccountFragment_ViewBinding implements Unbinder {
    private ChangeAccountFragment target;

    /**
     * These are kept only so unbind can remove their click listeners. The back and add views have
     * no field in the fragment.
     */
    private View memberOneView;
    private View memberTwoView;
    private View backView;
    private View memberAddView;

    @UiThread
    public ChangeAccountFragment_ViewBinding(final ChangeAccountFragment target,
                                             View source) {
        this.target = target;

        // Throws an exception naming the field when the id is missing or the view has another
        // type, so a layout change shows up at bind time.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar,
                "field 'ivAvatar'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName,
                "field 'tvMemberName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile,
                "field 'tvMobile'", TextView.class);
        View view;
        // One lookup serves both the field and the click method, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.llMemberOne,
                "field 'llMemberOne' and method 'onClickMemberOne'");
        target.llMemberOne = Utils.castView(view, R.id.llMemberOne,
                "field 'llMemberOne'", LinearLayout.class);
        memberOneView = view;
        // The debouncing listener ignores clicks that arrive before its re-enable step, posted to
        // the main thread, has run. A quick double tap therefore starts one login, not two.
        memberOneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberOne();
            }
        });
        target.ivOneAvatar = Utils.findRequiredViewAsType(source, R.id.ivOneAvatar,
                "field 'ivOneAvatar'", CircleImageView.class);
        target.tvOneMemberName = Utils.findRequiredViewAsType(source, R.id.tvOneMemberName,
                "field 'tvOneMemberName'", TextView.class);
        target.tvOneMobile = Utils.findRequiredViewAsType(source, R.id.tvOneMobile,
                "field 'tvOneMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llMemberTwo,
                "field 'llMemberTwo' and method 'onClickMemberTwo'");
        target.llMemberTwo = Utils.castView(view, R.id.llMemberTwo,
                "field 'llMemberTwo'", LinearLayout.class);
        memberTwoView = view;
        memberTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberTwo();
            }
        });
        target.ivTwoAvatar = Utils.findRequiredViewAsType(source, R.id.ivTwoAvatar,
                "field 'ivTwoAvatar'", CircleImageView.class);
        target.tvTwoMemberName = Utils.findRequiredViewAsType(source, R.id.tvTwoMemberName,
                "field 'tvTwoMemberName'", TextView.class);
        target.tvTwoMobile = Utils.findRequiredViewAsType(source, R.id.tvTwoMobile,
                "field 'tvTwoMobile'", TextView.class);
        // The back button needs only a listener, so it is looked up without a cast or a field.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickBack'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.llMemberAdd,
                "method 'onClickMemberAdd'");
        memberAddView = view;
        memberAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberAdd();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeAccountFragment target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching views that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvMemberName = null;
        target.tvMobile = null;
        target.llMemberOne = null;
        target.ivOneAvatar = null;
        target.tvOneMemberName = null;
        target.tvOneMobile = null;
        target.llMemberTwo = null;
        target.ivTwoAvatar = null;
        target.tvTwoMemberName = null;
        target.tvTwoMobile = null;

        // Removing the listeners releases the anonymous listeners, which hold a reference to the
        // fragment.
        memberOneView.setOnClickListener(null);
        memberOneView = null;
        memberTwoView.setOnClickListener(null);
        memberTwoView = null;
        backView.setOnClickListener(null);
        backView = null;
        memberAddView.setOnClickListener(null);
        memberAddView = null;
    }
}
