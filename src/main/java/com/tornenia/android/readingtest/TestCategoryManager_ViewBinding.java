/*
 * Connects the category header layout to TestCategoryManager in the ButterKnife style, and
 * ButterKnife.bind in that class's constructor uses it. Each required view is found under source,
 * cast and stored in the manager's package-private fields. The four tab containers, the filter
 * button and both sort labels also get a DebouncingOnClickListener that calls the matching
 * @OnClick method. Those seven clickable views are kept in this object too, so unbind can detach
 * their listeners after clearing the manager's fields; a second unbind throws.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class TestCategoryManager_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind depends on it.
     */
    private TestCategoryManager target;
    /**
     * Only views given click listeners are kept here; titles, underlines and layouts are not.
     */
    private View categoryMineView;
    private View categoryAllView;
    private View categorySchoolView;
    private View categoryTopicView;
    private View tagSelectView;
    private View sortNewView;
    private View sortHotView;

    @UiThread
    public TestCategoryManager_ViewBinding(TestCategoryManager target, View source) {
        this.target = target;
        // The description names both the field and the method, and appears only in the error
        // raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.rlCategoryMine, "field 'rlCategoryMine' and method 'onClickMine'");
        target.rlCategoryMine = Utils.castView(view, R.id.rlCategoryMine, "field 'rlCategoryMine'", RelativeLayout.class);
        this.categoryMineView = view;
        View view2 = view;
        // Forwards to onClickMine, which selects the Mine tab with a refresh; clicks arriving
        // before the previous click's re-enable post has run are ignored.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMine();
            }
        });
        // Title and underline get no listener; updateTabViews only recolours the title and shows
        // or hides the underline.
        target.tvTitleMine = Utils.findRequiredViewAsType(source, R.id.tvTitleMine, "field 'tvTitleMine'", TextView.class);
        // Plain lookup with no cast, since the underline field is a View.
        target.vGreenLineMine = Utils.findRequiredView(source, R.id.vGreenLineMine, "field 'vGreenLineMine'");
        view = Utils.findRequiredView(source, R.id.rlCategoryAll, "field 'rlCategoryAll' and method 'onClickAll'");
        target.rlCategoryAll = Utils.castView(view, R.id.rlCategoryAll, "field 'rlCategoryAll'", RelativeLayout.class);
        this.categoryAllView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAll();
            }
        });
        target.tvTitleAll = Utils.findRequiredViewAsType(source, R.id.tvTitleAll, "field 'tvTitleAll'", TextView.class);
        target.vGreenLineAll = Utils.findRequiredView(source, R.id.vGreenLineAll, "field 'vGreenLineAll'");
        view = Utils.findRequiredView(source, R.id.rlCategorySchool, "field 'rlCategorySchool' and method 'onClickSchool'");
        target.rlCategorySchool = Utils.castView(view, R.id.rlCategorySchool, "field 'rlCategorySchool'", RelativeLayout.class);
        this.categorySchoolView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSchool();
            }
        });
        target.tvTitleSchool = Utils.findRequiredViewAsType(source, R.id.tvTitleSchool, "field 'tvTitleSchool'", TextView.class);
        target.vGreenLineSchool = Utils.findRequiredView(source, R.id.vGreenLineSchool, "field 'vGreenLineSchool'");
        view = Utils.findRequiredView(source, R.id.rlCategoryTopic, "field 'rlCategoryTopic' and method 'onClickTopic'");
        target.rlCategoryTopic = Utils.castView(view, R.id.rlCategoryTopic, "field 'rlCategoryTopic'", RelativeLayout.class);
        this.categoryTopicView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTopic();
            }
        });
        target.tvTitleTopic = Utils.findRequiredViewAsType(source, R.id.tvTitleTopic, "field 'tvTitleTopic'", TextView.class);
        target.vGreenLineTopic = Utils.findRequiredView(source, R.id.vGreenLineTopic, "field 'vGreenLineTopic'");
        // The filter container opens TagsFilterActivity through onClickFilter.
        view = Utils.findRequiredView(source, R.id.rlTestTagSelect, "field 'rlTestTagSelect' and method 'onClickFilter'");
        target.rlTestTagSelect = Utils.castView(view, R.id.rlTestTagSelect, "field 'rlTestTagSelect'", RelativeLayout.class);
        this.tagSelectView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilter();
            }
        });
        // Sort row container, bound without a click handler.
        target.llSort = Utils.findRequiredViewAsType(source, R.id.llSort, "field 'llSort'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSortNew, "field 'tvSortNew' and method 'onClickSortNew'");
        target.tvSortNew = Utils.castView(view, R.id.tvSortNew, "field 'tvSortNew'", TextView.class);
        this.sortNewView = view;
        view2 = view;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSortNew();
            }
        });
        // Hot sort label, the last of the seven clickable views.
        view = Utils.findRequiredView(source, R.id.tvSortHot, "field 'tvSortHot' and method 'onClickSortHot'");
        target.tvSortHot = Utils.castView(view, R.id.tvSortHot, "field 'tvSortHot'", TextView.class);
        this.sortHotView = view;
        View view3 = view;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSortHot();
            }
        });
        // Bound last; TestCategoryManager adds the grade tab strip into it only after bind
        // returns.
        target.llGrade = Utils.findRequiredViewAsType(source, R.id.llGrade, "field 'llGrade'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TestCategoryManager target = this.target;
        // The field is cleared right after this check, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every manager field is nulled, including the non-clickable titles and layouts.
        target.rlCategoryMine = null;
        target.tvTitleMine = null;
        target.vGreenLineMine = null;
        target.rlCategoryAll = null;
        target.tvTitleAll = null;
        target.vGreenLineAll = null;
        target.rlCategorySchool = null;
        target.tvTitleSchool = null;
        target.vGreenLineSchool = null;
        target.rlCategoryTopic = null;
        target.tvTitleTopic = null;
        target.vGreenLineTopic = null;
        target.rlTestTagSelect = null;
        target.llSort = null;
        target.tvSortNew = null;
        target.tvSortHot = null;
        target.llGrade = null;

        // Listeners are detached before the references are dropped, so the views no longer hold
        // the manager through them.
        categoryMineView.setOnClickListener(null);
        categoryMineView = null;
        categoryAllView.setOnClickListener(null);
        categoryAllView = null;
        categorySchoolView.setOnClickListener(null);
        categorySchoolView = null;
        categoryTopicView.setOnClickListener(null);
        categoryTopicView = null;
        tagSelectView.setOnClickListener(null);
        tagSelectView = null;
        sortNewView.setOnClickListener(null);
        sortNewView = null;
        sortHotView.setOnClickListener(null);
        sortHotView = null;
    }
}
