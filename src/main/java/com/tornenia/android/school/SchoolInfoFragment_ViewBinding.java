package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.tornenia.android.R;

/**
 * Wires each annotated field in SchoolInfoFragment to its view in the inflated layout, and
 * connects clicks to the matching handler methods.
 */
public class SchoolInfoFragment_ViewBinding implements Unbinder {
    private SchoolInfoFragment target;

    /**
     * Clickable views are also held here, separately from the fragment's typed fields.
     */
    private View viewIBtnBack;
    private View viewTvSchoolClass;
    private View viewTvModify;
    private View viewTvUnBind;
    private View viewTvNo;
    private View viewTvYes;

    @UiThread
    public SchoolInfoFragment_ViewBinding(final SchoolInfoFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the handler, so a lookup error can point
        // to either.
        view = b.a(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = b.b(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        viewIBtnBack = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickBack();
            }
        });
        target.tvTitleName = b.a(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.tvSchoolName = b.a(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
        target.tvGradeName = b.a(source, R.id.tvGradeName, "field 'tvGradeName'", TextView.class);
        target.etNumber = b.a(source, R.id.etNumber, "field 'etNumber'", EditText.class);
        target.etName = b.a(source, R.id.etName, "field 'etName'", EditText.class);
        // Bound without a click handler. Class clicks come only from tvSchoolClass; this view
        // serves as the guide anchor.
        target.rlSchoolClass = b.a(source, R.id.rlSchoolClass, "field 'rlSchoolClass'", RelativeLayout.class);
        view = b.a(source, R.id.tvSchoolClass, "field 'tvSchoolClass' and method 'onClickClazz'");
        target.tvSchoolClass = b.b(view, R.id.tvSchoolClass, "field 'tvSchoolClass'", TextView.class);
        viewTvSchoolClass = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickClazz();
            }
        });
        // Also has no click handler. Only tvModify triggers onClickModify; this layout anchors the
        // second guide page.
        target.rlModify = b.a(source, R.id.rlModify, "field 'rlModify'", RelativeLayout.class);
        view = b.a(source, R.id.tvModify, "field 'tvModify' and method 'onClickModify'");
        target.tvModify = b.b(view, R.id.tvModify, "field 'tvModify'", TextView.class);
        viewTvModify = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickModify();
            }
        });
        view = b.a(source, R.id.tvUnBind, "field 'tvUnBind' and method 'onClickUnBind'");
        target.tvUnBind = b.b(view, R.id.tvUnBind, "field 'tvUnBind'", TextView.class);
        viewTvUnBind = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickUnBind();
            }
        });
        // Only visibility changes; the confirm bar's own buttons are wired below.
        target.llUnBind = b.a(source, R.id.llUnBind, "field 'llUnBind'", LinearLayout.class);
        view = b.a(source, R.id.tvNo, "field 'tvNo' and method 'onClickNo'");
        target.tvNo = b.b(view, R.id.tvNo, "field 'tvNo'", TextView.class);
        viewTvNo = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickNo();
            }
        });
        view = b.a(source, R.id.tvYes, "field 'tvYes' and method 'onClickYes'");
        target.tvYes = b.b(view, R.id.tvYes, "field 'tvYes'", TextView.class);
        viewTvYes = view;
        view.setOnClickListener(new a() {
            @Override
            public void a() {
                target.onClickYes();
            }
        });
    }
}
