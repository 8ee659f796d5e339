/*
 * Builds a row of category tags from a list of CategoryTabDTO, with exactly one tag highlighted.
 * The constructor inflates the layout, binds tclAge, fills it with the labels and a matching color
 * list, and installs a tap handler. On a tap the handler locks the tags, stores the position,
 * rebuilds them through refresh and then passes the chosen tab to the listener. selectedColor and
 * paddingLeft, when set, take effect at the next refresh.
 */
package com.tornenia.android.category;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.tagcontainer.TagContainerLayout;
import com.tornenia.android.common.third.tagcontainer.TagView;

import java.util.ArrayList;
import java.util.List;

public class TagViewManager {
    private BaseActivity activity;
    View tagContainerView;

    @BindView(R.id.tclAge)
    TagContainerLayout tclAge;
    /**
     * Parallel to categoryTabs: one three-int array per tab, holding one color twice and then a
     * second color.
     */
    List<int[]> tagColors = new ArrayList<>();
    List<CategoryTabDTO> categoryTabs;

    CategoryTabListener listener = null;

    /**
     * Starts at 0, so the first tab is highlighted when the view is built.
     */
    private int selectedIndex = 0;
    Integer selectedColor = null;
    Integer paddingLeft = null;

    public TagViewManager(BaseActivity activity, List<CategoryTabDTO> categoryTabs){
        this.activity = activity;
        tagContainerView = LayoutInflater.from(activity).inflate(R.layout.layout_category_tagview, null);
        this.categoryTabs = categoryTabs;
        ButterKnife.bind(this, tagContainerView);

        // categoryTabs must not be null here because size() is called on it, even though getLabels
        // accepts null.
        this.resetTagColors(selectedIndex, categoryTabs.size());
        this.tclAge.setTags(getLabels(categoryTabs), this.tagColors);
        this.tclAge.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                BaseActivity mainActivity = activity;
                // Taps that arrive after the activity starts finishing are ignored.
                if(mainActivity == null || mainActivity.isFinishing()){
                    return;
                }
                // Lock every tag until the tags are rebuilt
                for (int i = 0; i < TagViewManager.this.categoryTabs.size(); i++) {
                    // Throws if the container holds fewer tag views than there are tabs.
                    if (i < 0 || i >= tclAge.tagViews.size()) {
                        throw new RuntimeException("Illegal position!");
                    }
                    ((TagView) tclAge.tagViews.get(i)).setIsViewClickable(false);
                }
                selectedIndex = position;
                refresh();


                if(listener != null) {
                    // The tapped position indexes categoryTabs directly, which relies on the
                    // labels having been set in the same order.
                    listener.onTabSelected(TagViewManager.this.categoryTabs.get(position));
                }

            }
        });
    }

    private static List<String> getLabels(List<CategoryTabDTO> categoryTabs) {
        List<String> labels = new ArrayList<>();
        if (categoryTabs != null && categoryTabs.size() > 0) {
            for (CategoryTabDTO tab : categoryTabs) {
                labels.add(tab.getLabel());
            }
        }
        return labels;
    }

    /**
     * Builds one entry per tab, with the selected colors at index and the normal colors elsewhere.
     * For example, index 2 and size 4 give normal, normal, selected, normal.
     */
    private void resetTagColors(int index, int size){
        this.tagColors.clear();
        if(index == 0){
            this.tagColors.add(createSelectedTagColors());
        }else{
            for(int i=0;i<index;i++){
                tagColors.add(createNormalTagColors());
            }
            this.tagColors.add(createSelectedTagColors());
        }
        for(int i=index+1;i<size;i++){
            this.tagColors.add(createNormalTagColors());
        }
    }

    private int[] createSelectedTagColors(){
        // selectedColor replaces only the background; the second color still comes from the
        // resource.
        int c = this.activity.getResources().getColor(R.color.tag_bg_sel);
        if(this.selectedColor != null){
            c = this.selectedColor;
        }
        return new int[]{
                c,
                c,
                this.activity.getResources().getColor(R.color.tag_text_bg_sel)
        };
    }

    private int[] createNormalTagColors(){
        int c = this.activity.getResources().getColor(R.color.tag_bg);
        return new int[]{
                c,
                c,
                this.activity.getResources().getColor(R.color.tag_text_bg)
        };
    }

    public final void refresh(){
        this.resetTagColors(this.selectedIndex, this.categoryTabs.size());
        this.tclAge.setTags(getLabels(categoryTabs), this.tagColors);
        if(this.paddingLeft != null) {
            // Only the left padding is replaced; the other three keep their current values.
            this.tclAge.setPadding(paddingLeft, tclAge.getPaddingTop(), tclAge.getPaddingRight(), tclAge.getPaddingBottom());
        }
    }
}
