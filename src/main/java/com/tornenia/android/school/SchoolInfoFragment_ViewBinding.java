/*
 * Connects SchoolInfoFragment to its inflated layout. The constructor looks up fourteen views in
 * the source view and assigns them to the fragment's fields. Six of them also get debounced click
 * listeners that forward to the fragment's click methods. unbind reverses all of this: it nulls
 * the fields and detaches the listeners, and it may run only once.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenia.android.R;

public class SchoolInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SchoolInfoFragment target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the fragment's
     * own fields are nulled.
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
        // The description string is used in the error raised when the view is missing from the
        // layout, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        viewIBtnBack = view;
        // Each click is forwarded through DebouncingOnClickListener, which drops a repeat click
        // arriving before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // Views without a click handler are found and cast in one step and are never kept here.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
        target.tvGradeName = Utils.findRequiredViewAsType(source, R.id.tvGradeName, "field 'tvGradeName'", TextView.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.rlSchoolClass = Utils.findRequiredViewAsType(source, R.id.rlSchoolClass, "field 'rlSchoolClass'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSchoolClass, "field 'tvSchoolClass' and method 'onClickClazz'");
        target.tvSchoolClass = Utils.castView(view, R.id.tvSchoolClass, "field 'tvSchoolClass'", TextView.class);
        viewTvSchoolClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClazz();
            }
        });
        target.rlModify = Utils.findRequiredViewAsType(source, R.id.rlModify, "field 'rlModify'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvModify, "field 'tvModify' and method 'onClickModify'");
        target.tvModify = Utils.castView(view, R.id.tvModify, "field 'tvModify'", TextView.class);
        viewTvModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModify();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUnBind, "field 'tvUnBind' and method 'onClickUnBind'");
        target.tvUnBind = Utils.castView(view, R.id.tvUnBind, "field 'tvUnBind'", TextView.class);
        viewTvUnBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUnBind();
            }
        });
        target.llUnBind = Utils.findRequiredViewAsType(source, R.id.llUnBind, "field 'llUnBind'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvNo, "field 'tvNo' and method 'onClickNo'");
        target.tvNo = Utils.castView(view, R.id.tvNo, "field 'tvNo'", TextView.class);
        viewTvNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYes, "field 'tvYes' and method 'onClickYes'");
        target.tvYes = Utils.castView(view, R.id.tvYes, "field 'tvYes'", TextView.class);
        viewTvYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickYes();
            }
        });
    }

    @Override
    public void unbind() {
        SchoolInfoFragment target = this.target;
        // A second call fails fast instead of dereferencing views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are nulled before the listeners are detached; the listeners
        // still reach their views through the private copies.
        target.iBtnBack = null;
        target.tvTitleName = null;
        target.tvSchoolName = null;
        target.tvGradeName = null;
        target.etNumber = null;
        target.etName = null;
        target.rlSchoolClass = null;
        target.tvSchoolClass = null;
        target.rlModify = null;
        target.tvModify = null;
        target.tvUnBind = null;
        target.llUnBind = null;
        target.tvNo = null;
        target.tvYes = null;

        // Detaching the listeners stops a late click from calling into a fragment whose fields are
        // now null.
        viewIBtnBack.setOnClickListener(null);
        viewIBtnBack = null;
        viewTvSchoolClass.setOnClickListener(null);
        viewTvSchoolClass = null;
        viewTvModify.setOnClickListener(null);
        viewTvModify = null;
        viewTvUnBind.setOnClickListener(null);
        viewTvUnBind = null;
        viewTvNo.setOnClickListener(null);
        viewTvNo = null;
        viewTvYes.setOnClickListener(null);
        viewTvYes = null;
    }
}
