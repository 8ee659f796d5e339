package com.tornenia.android.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the fragment's views and click handlers to the inflated layout. The clicked views are kept
 * in fields.
 */
public class ChangeAccountFragment_ViewBinding implements Unbinder {
    private ChangeAccountFragment target;

    private View memberOneView;
    private View memberTwoView;
    private View backView;
    private View memberAddView;

    @UiThread
    public ChangeAccountFragment_ViewBinding(final ChangeAccountFragment target,
                                             View source) {
        this.target = target;

        // Each id must exist in the source layout, or the lookup cannot fill the field.
        target.ivAvatar = butterknife.a.b.a(source, R.id.ivAvatar,
                "field 'ivAvatar'", CircleImageView.class);
        target.tvMemberName = butterknife.a.b.a(source, R.id.tvMemberName,
                "field 'tvMemberName'", TextView.class);
        target.tvMobile = butterknife.a.b.a(source, R.id.tvMobile,
                "field 'tvMobile'", TextView.class);
        View view;
        // The row is looked up once and serves as both the field and the click target.
        view = butterknife.a.b.a(source, R.id.llMemberOne,
                "field 'llMemberOne' and method 'onClickMemberOne'");
        target.llMemberOne = butterknife.a.b.b(view, R.id.llMemberOne,
                "field 'llMemberOne'", LinearLayout.class);
        memberOneView = view;
        // Calls onClickMemberOne, which does nothing unless a first account exists.
        memberOneView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a() {
                target.onClickMemberOne();
            }
        });
        target.ivOneAvatar = butterknife.a.b.a(source, R.id.ivOneAvatar,
                "field 'ivOneAvatar'", CircleImageView.class);
        target.tvOneMemberName = butterknife.a.b.a(source, R.id.tvOneMemberName,
                "field 'tvOneMemberName'", TextView.class);
        target.tvOneMobile = butterknife.a.b.a(source, R.id.tvOneMobile,
                "field 'tvOneMobile'", TextView.class);
        view = butterknife.a.b.a(source, R.id.llMemberTwo,
                "field 'llMemberTwo' and method 'onClickMemberTwo'");
        target.llMemberTwo = butterknife.a.b.b(view, R.id.llMemberTwo,
                "field 'llMemberTwo'", LinearLayout.class);
        memberTwoView = view;
        // Calls onClickMemberTwo, which does nothing unless a second account exists.
        memberTwoView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a() {
                target.onClickMemberTwo();
            }
        });
        target.ivTwoAvatar = butterknife.a.b.a(source, R.id.ivTwoAvatar,
                "field 'ivTwoAvatar'", CircleImageView.class);
        target.tvTwoMemberName = butterknife.a.b.a(source, R.id.tvTwoMemberName,
                "field 'tvTwoMemberName'", TextView.class);
        target.tvTwoMobile = butterknife.a.b.a(source, R.id.tvTwoMobile,
                "field 'tvTwoMobile'", TextView.class);
        // Back and add are bound only for clicks; the fragment keeps no fields for them.
        view = butterknife.a.b.a(source, R.id.iBtnBack, "method 'onClickBack'");
        backView = view;
        backView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a() {
                target.onClickBack();
            }
        });
        view = butterknife.a.b.a(source, R.id.llMemberAdd,
                "method 'onClickMemberAdd'");
        memberAddView = view;
        memberAddView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a() {
                target.onClickMemberAdd();
            }
        });
    }

}
