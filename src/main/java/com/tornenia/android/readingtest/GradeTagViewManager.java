/*
 * Builds and drives a row of selectable grade tags. The constructor inflates a parentless layout,
 * binds its TagContainerLayout, picks the initially selected tab, and fills the container with one
 * label and one colour triple per tab. Tapping a tag disables clicks on the current tag views,
 * records the new index, and rebuilds every tag through refreshTags so that only that index gets
 * the selected colours. It then reports the chosen tab to listener. selectedIndex and tagColors
 * are shared by the click path and refreshTags, and tagColors is refilled in place on each
 * refresh.
 */
package com.tornenia.android.readingtest;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.category.CategoryTabListener;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.tagcontainer.TagContainerLayout;
import com.tornenia.android.common.third.tagcontainer.TagView;

import java.util.ArrayList;
import java.util.List;

public class GradeTagViewManager {

    View rootView;

    @BindView(R.id.tclGrade)
    TagContainerLayout tclGrade;

    List<CategoryTabDTO> tabs;
    /**
     * One entry per tab, in tab order, each holding {background, background, text} colours;
     * fillTagColors clears and refills it.
     */
    List<int[]> tagColors = new ArrayList<>();

    /**
     * Optional; when it is null, a tag tap still changes the selection but notifies no one.
     */
    CategoryTabListener listener = null;

    private BaseActivity activity;
    private int selectedIndex = 0;

    /**
     * Overrides for the resource colours; a null value means the matching resource colour is used.
     */
    Integer selectedBgColor = null;
    Integer normalBgColor = null;
    Integer normalTextColor = null;

    /**
     * When non-null, it is reapplied as the container's left padding after every rebuild.
     */
    private Integer paddingLeft = null;

    public GradeTagViewManager(final BaseActivity activity, List<CategoryTabDTO> tabs) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_grade_tagview, null);
        this.tabs = tabs;
        ButterKnife.bind(this, rootView);

        // tabs must be non-null here, because both findSelectedIndex and tabs.size() dereference
        // it. The selection is settled before the colours are built, since fillTagColors places
        // the selected triple at selectedIndex.
        findSelectedIndex();
        fillTagColors(selectedIndex, tabs.size());

        tclGrade.setTags(getLabels(tabs), tagColors);

        tclGrade.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                if (activity != null && !activity.isFinishing()) {
                    // lock every tag until the tags are rebuilt
                    for (int i = 0; i < tabs.size(); i++) {
                        if (i < 0 || i >= tclGrade.tagViews.size()) {
                            throw new RuntimeException("Illegal position!");
                        }
                        ((TagView) tclGrade.tagViews.get(i)).setIsViewClickable(false);
                    }
                    // position indexes tabs directly; the tag order matches the tab list because
                    // setTags receives getLabels(tabs), which keeps that order.
                    selectedIndex = position;
                    refreshTags();
                    if (listener != null) {
                        // The listener runs after refreshTags, so the rebuilt tags already reflect
                        // the new selection.
                        listener.onTabSelected(tabs.get(position));
                    }
                }
            }
        });
    }

    /**
     * Returns the labels in tab order; a null or empty list yields an empty list.
     */
    private static List<String> getLabels(List<CategoryTabDTO> tabs) {
        List<String> labels = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (CategoryTabDTO tab : tabs) {
                labels.add(tab.getLabel());
            }
        }
        return labels;
    }

    /**
     * Both branches produce the same pattern: currentIndex normal triples, then one selected
     * triple, then normal triples up to length. Example: currentIndex 2 with length 4 gives
     * normal, normal, selected, normal.
     */
    private void fillTagColors(int currentIndex, int length) {
        tagColors.clear();
        if (currentIndex == 0) {
            tagColors.add(selectedTagColors());
        } else {
            for (int i = 0; i < currentIndex; i++) {
                tagColors.add(normalTagColors());
            }
            tagColors.add(selectedTagColors());
        }

        for (int i = currentIndex + 1; i < length; i++) {
            tagColors.add(normalTagColors());
        }
    }

    private int[] selectedTagColors() {
        // Selected tags use the same colour in both background slots; only the background can be
        // overridden, and the text colour always comes from resources.
        int backgroundColor = activity.getResources().getColor(R.color.tag_bg_sel);
        if (selectedBgColor != null) backgroundColor = selectedBgColor;
        int[] colors = new int[]{
                backgroundColor, backgroundColor
                , activity.getResources().getColor(R.color.tag_text_bg_sel)
        };
        return colors;
    }

    private int[] normalTagColors() {
        int backgroundColor = activity.getResources().getColor(R.color.tag_bg);
        if (normalBgColor != null) backgroundColor = normalBgColor;
        int textColor = activity.getResources().getColor(R.color.tag_text_bg);
        if (normalTextColor != null) textColor = normalTextColor;
        int[] colors = new int[]{
                backgroundColor, backgroundColor, textColor
        };
        return colors;
    }

    /**
     * Keeps the first tab whose selected flag is set; if no flag is set, selectedIndex keeps its
     * current value, which is 0 on construction.
     */
    public final void findSelectedIndex() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getSelected()) {
                selectedIndex = i;
                return;
            }
        }
    }

    /**
     * Must follow any change to selectedIndex or to the colour overrides, since the tags pick up
     * their colours only here.
     */
    public final void refreshTags() {
        fillTagColors(selectedIndex, tabs.size());
        tclGrade.setTags(getLabels(tabs), tagColors);
        if (paddingLeft != null) {
            tclGrade.setPadding(paddingLeft, tclGrade.getPaddingTop(), tclGrade.getPaddingRight(), tclGrade.getPaddingBottom());
        }
    }
}
