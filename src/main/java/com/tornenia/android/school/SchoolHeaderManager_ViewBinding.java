/*
 * Binds SchoolHeaderManager's four view fields by ID and routes clicks on the edit-school button
 * to onClickEditSchool through a debouncing listener. unbind nulls the fields and the stored
 * button reference.
 */
package com.tornenia.android.school;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolHeaderManager_ViewBinding implements Unbinder {

    private SchoolHeaderManager target;

    /**
     * Kept so unbind can drop the reference to the button.
     */
    private View editSchoolButton;


    @UiThread
    public SchoolHeaderManager_ViewBinding( final SchoolHeaderManager target, View source ) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);

        // The quoted text names the target method in the error raised when the button is missing.
        editSchoolButton = Utils.findRequiredView(source, R.id.iBtnEditSchool, "method 'onClickEditSchool'");

        // The debouncing listener suppresses rapid repeat clicks before calling onClickEditSchool.
        editSchoolButton.setOnClickListener(new DebouncingOnClickListener() {
                                              @Override
                                              public void doClick(View p0) {
                                                  target.onClickEditSchool();
                                              }
                                          }
        );

    }


    @Override
    public void unbind () {
        SchoolHeaderManager target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the manager from holding its views.
        target.ivAvatar = null;
        target.tvMemberName = null;
        target.tvSchoolName = null;
        target.tvClass = null;

        editSchoolButton = null;
    }


}
