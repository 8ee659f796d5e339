/*
 * Wires the filter screen's layout to TagsFilterActivity in the ButterKnife style. The constructor
 * looks up each required view under source, casts it and stores it in the activity's field.
 * Clickable views also get a DebouncingOnClickListener that forwards the click to the matching
 * activity method. Those clickable views are kept in this object's own fields as well, because
 * three of them (reset, finish, back) have no activity field and unbind must reach every view that
 * got a listener. unbind reverses the work once: it nulls the activity's fields and detaches every
 * listener; a second call throws.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class TagsFilterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private TagsFilterActivity target;
    /**
     * Each view field here holds a view that received a click listener, so unbind can remove it;
     * views bound without a click handler are not stored in this object.
     */
    private View rootLayoutView;
    private View tagsContainerView;
    private View filterCloseView;
    private View selectSchoolView;
    private View selectGradeView;
    private View selectTopicView;
    private View tagsSchoolView;
    private View tagsGradeView;
    private View tagsTopicView;
    private View schoolCityView;
    private View schoolDistrictView;
    private View resetView;
    private View finishView;
    private View backView;

    /**
     * Runs on the main thread because it touches views. Every lookup is required: a view missing
     * from source or of the wrong class makes the constructor throw, and the fields after it stay
     * unassigned.
     */
    @UiThread
    public TagsFilterActivity_ViewBinding(TagsFilterActivity target, View source) {
        this.target = target;
        // The description string is used only in the error message raised when the id is absent
        // from source.
        View view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onClickRootLayout'");
        // castView checks the found view against RelativeLayout and fails with the field
        // description if it does not match.
        target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        this.rootLayoutView = view;
        View view2 = view;
        // The anonymous listener holds the activity through target, which is why unbind must
        // detach it; after one click the debouncing base class ignores further clicks until its
        // posted re-enable runs.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRootLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTagsContainer, "field 'rlTagsContainer' and method 'onClickTagsContainer'");
        target.rlTagsContainer = Utils.castView(view, R.id.rlTagsContainer, "field 'rlTagsContainer'", RelativeLayout.class);
        this.tagsContainerView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTagsContainer();
            }
        });
        // The list is looked up and cast in one call; it gets no click listener, so no copy is
        // kept in this object.
        target.llTagsList = Utils.findRequiredViewAsType(source, R.id.llTagsList, "field 'llTagsList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.ibtnFilterClose, "field 'ibtnFilterClose' and method 'onClickFilterClose'");
        target.ibtnFilterClose = Utils.castView(view, R.id.ibtnFilterClose, "field 'ibtnFilterClose'", ImageButton.class);
        this.filterCloseView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilterClose();
            }
        });
        // Select school, grade and topic each follow the same four steps: find, cast into the
        // activity field, remember, attach a forwarding listener.
        view = Utils.findRequiredView(source, R.id.tvSelectSchool, "field 'tvSelectSchool' and method 'onClickSelectSchool'");
        target.tvSelectSchool = Utils.castView(view, R.id.tvSelectSchool, "field 'tvSelectSchool'", TextView.class);
        this.selectSchoolView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectSchool();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSelectGrade, "field 'tvSelectGrade' and method 'onClickSelectGrade'");
        target.tvSelectGrade = Utils.castView(view, R.id.tvSelectGrade, "field 'tvSelectGrade'", TextView.class);
        this.selectGradeView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectGrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSelectTopic, "field 'tvSelectTopic' and method 'onClickSelectTopic'");
        target.tvSelectTopic = Utils.castView(view, R.id.tvSelectTopic, "field 'tvSelectTopic'", TextView.class);
        this.selectTopicView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectTopic();
            }
        });
        // The three tag views repeat the pattern, each calling its own onClickTags handler.
        view = Utils.findRequiredView(source, R.id.tvTagsSchool, "field 'tvTagsSchool' and method 'onClickTagsSchool'");
        target.tvTagsSchool = Utils.castView(view, R.id.tvTagsSchool, "field 'tvTagsSchool'", TextView.class);
        this.tagsSchoolView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTagsSchool();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTagsGrade, "field 'tvTagsGrade' and method 'onClickTagsGrade'");
        target.tvTagsGrade = Utils.castView(view, R.id.tvTagsGrade, "field 'tvTagsGrade'", TextView.class);
        this.tagsGradeView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTagsGrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTagsTopic, "field 'tvTagsTopic' and method 'onClickTagsTopic'");
        target.tvTagsTopic = Utils.castView(view, R.id.tvTagsTopic, "field 'tvTagsTopic'", TextView.class);
        this.tagsTopicView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTagsTopic();
            }
        });
        // Container for the city and district views; bound as a plain LinearLayout with no
        // handler.
        target.llCitySelect = Utils.findRequiredViewAsType(source, R.id.llCitySelect, "field 'llCitySelect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSchoolCity, "field 'tvSchoolCity' and method 'onClickSchoolCity'");
        target.tvSchoolCity = Utils.castView(view, R.id.tvSchoolCity, "field 'tvSchoolCity'", TextView.class);
        this.schoolCityView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSchoolCity();
            }
        });
        // The last view that is both assigned to an activity field and clickable.
        view = Utils.findRequiredView(source, R.id.tvSchoolDistrict, "field 'tvSchoolDistrict' and method 'onClickSchoolDistrict'");
        target.tvSchoolDistrict = Utils.castView(view, R.id.tvSchoolDistrict, "field 'tvSchoolDistrict'", TextView.class);
        this.schoolDistrictView = view;
        View view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSchoolDistrict();
            }
        });
        // Reset has no activity field, only a click method, so the description names just the
        // method and this object holds the only field reference to the view.
        view = Utils.findRequiredView(source, R.id.tvReset, "method 'onClickReset'");
        this.resetView = view;
        view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReset();
            }
        });
        // Finish and back are handled the same way as reset: they get a listener only, and the
        // reference is kept here.
        view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onClickFinish'");
        this.finishView = view;
        view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClickBack'");
        this.backView = view;
        view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so a second call hits the check and
        // throws IllegalStateException instead of repeating the work.
        TagsFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's references to the views; after this,
        // any activity code that reads them sees null.
        target.rootLayout = null;
        target.rlTagsContainer = null;
        target.llTagsList = null;
        target.ibtnFilterClose = null;
        target.tvSelectSchool = null;
        target.tvSelectGrade = null;
        target.tvSelectTopic = null;
        target.tvTagsSchool = null;
        target.tvTagsGrade = null;
        target.tvTagsTopic = null;
        target.llCitySelect = null;
        target.tvSchoolCity = null;
        target.tvSchoolDistrict = null;

        // Listeners are removed before the references are dropped; otherwise the views would keep
        // the anonymous listeners alive, and through them the activity.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
        tagsContainerView.setOnClickListener(null);
        tagsContainerView = null;
        filterCloseView.setOnClickListener(null);
        filterCloseView = null;
        selectSchoolView.setOnClickListener(null);
        selectSchoolView = null;
        selectGradeView.setOnClickListener(null);
        selectGradeView = null;
        selectTopicView.setOnClickListener(null);
        selectTopicView = null;
        tagsSchoolView.setOnClickListener(null);
        tagsSchoolView = null;
        tagsGradeView.setOnClickListener(null);
        tagsGradeView = null;
        tagsTopicView.setOnClickListener(null);
        tagsTopicView = null;
        schoolCityView.setOnClickListener(null);
        schoolCityView = null;
        schoolDistrictView.setOnClickListener(null);
        schoolDistrictView = null;
        // The three listener-only views are cleared here too, since the activity has no field for
        // them.
        resetView.setOnClickListener(null);
        resetView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
