/*
 * Builds the tab and sort header of the reading-test list and reports the user's choices through a
 * TestCategoryListener. The constructor inflates the layout, binds its views and fills tabList
 * with an "all" tab plus grade tabs from saved or freshly fetched tags. It shows those tabs
 * through a CategoryTabManager placed in llGrade. selectedTab and sortMode hold the current
 * choices; changing either repaints the four tab titles and notifies the listener.
 * MemberStore.currentCenterInfo decides whether the Mine tab shows and which grade tab starts
 * selected, and the filter button hands the current tab to TagsFilterActivity.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.category.CategoryTabManager;
import com.tornenia.android.category.CategoryTabListener;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.List;

public class TestCategoryManager {
    /**
     * Values of selectedTab, also sent to TagsFilterActivity as the selectType extra.
     */
    public static int TAB_ALL = 0;
    public static int TAB_SCHOOL = 1;
    public static int TAB_TOPIC = 2;
    public static int TAB_MINE = 3;
    /**
     * Values of sortMode; a click on the mode already active reports nothing.
     */
    public static int SORT_NEW = 1;
    public static int SORT_HOT = 2;
    @BindView(R.id.llGrade)
    LinearLayout llGrade;
    @BindView(R.id.llSort)
    LinearLayout llSort;
    @BindView(R.id.rlCategoryAll)
    RelativeLayout rlCategoryAll;
    @BindView(R.id.rlCategoryMine)
    RelativeLayout rlCategoryMine;
    @BindView(R.id.rlCategorySchool)
    RelativeLayout rlCategorySchool;
    @BindView(R.id.rlCategoryTopic)
    RelativeLayout rlCategoryTopic;
    @BindView(R.id.rlTestTagSelect)
    RelativeLayout rlTestTagSelect;
    @BindView(R.id.tvSortHot)
    TextView tvSortHot;
    @BindView(R.id.tvSortNew)
    TextView tvSortNew;
    @BindView(R.id.tvTitleAll)
    TextView tvTitleAll;
    @BindView(R.id.tvTitleMine)
    TextView tvTitleMine;
    @BindView(R.id.tvTitleSchool)
    TextView tvTitleSchool;
    @BindView(R.id.tvTitleTopic)
    TextView tvTitleTopic;
    @BindView(R.id.vGreenLineAll)
    View vGreenLineAll;
    @BindView(R.id.vGreenLineMine)
    View vGreenLineMine;
    @BindView(R.id.vGreenLineSchool)
    View vGreenLineSchool;
    @BindView(R.id.vGreenLineTopic)
    View vGreenLineTopic;
    /**
     * Starts on Mine; updateTabViews turns this into All when the member has no school.
     */
    int selectedTab = TAB_MINE;
    int sortMode = SORT_NEW;
    /**
     * Index 0 is always the "all" tab, and grade tabs follow in the order the tags list them. The
     * same list object is given to CategoryTabManager, and the fetch path appends to it later.
     */
    private List<CategoryTabDTO> tabList = new ArrayList<>();
    View rootView;
    BaseActivity activity;
    /**
     * The grade tab matching the member's grade, or null when there is no grade or no matching
     * tab.
     */
    CategoryTabDTO gradeTab = null;
    CategoryTabManager tabManager;
    /**
     * The constructor never sets this, so onGradeLoaded comes only from the fetch path, and only
     * if the listener is assigned before the response is handled.
     */
    TestCategoryListener listener = null;

    public TestCategoryManager(BaseActivity activity) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_reading_test_category, null);
        // Binding must come before any use of the views below; it also attaches the @OnClick
        // handlers.
        ButterKnife.bind(this, this.rootView);
        initTabs();
        // Created after initTabs so the cached grade tabs are already in the list; the fetch
        // callback reads tabManager, which is assigned here.
        this.tabManager = new CategoryTabManager(this.activity, this.tabList);
        this.llGrade.addView(this.tabManager.view);
        this.tabManager.setListener(new CategoryTabListener() {
            @Override
            public final void onTabSelected(CategoryTabDTO tab) {
                if (TestCategoryManager.this.listener != null) {
                    TestCategoryManager.this.listener.onGradeSelected(tab);
                }
            }
        });
        // Scroll to the member's grade only when it lies within the loaded tabs and grades 4 to 6
        if (!(MemberStore.currentCenterInfo == null || MemberStore.currentCenterInfo.getGrade() == null || MemberStore.currentCenterInfo.getGrade().intValue() >= this.tabList.size() || MemberStore.currentCenterInfo.getGrade().intValue() <= 3 || MemberStore.currentCenterInfo.getGrade().intValue() > 6)) {
            // The grade number is used directly as the index: grade 5 with seven tabs scrolls to
            // index 5, where index 0 is the "all" tab; grade 3 or grade 7 scrolls nowhere.
            this.tabManager.scrollToPosition(MemberStore.currentCenterInfo.getGrade().intValue());
        }
        // Runs last because it may hide tabManager.view, which exists only after the lines above.
        updateTabViews();
    }

    /**
     * Called from the constructor and from every accepted tab or sort change; a selectedTab
     * outside the four constants leaves all titles as they were.
     */
    private void updateTabViews() {
        // Without a school, the Mine tab and the grade strip are hidden and a Mine selection
        // becomes All. The listener is not told of this switch.
        if (MemberStore.currentCenterInfo == null || MemberStore.currentCenterInfo.getSchoolId() == null) {
            this.rlCategoryMine.setVisibility(View.GONE);
            this.tabManager.view.setVisibility(View.GONE);
            if (this.selectedTab == TAB_MINE) {
                this.selectedTab = TAB_ALL;
            }
        }
        // Each branch sets all four titles, so exactly one appears selected.
        if (this.selectedTab == TAB_MINE) {
            setTabSelected(this.tvTitleMine, this.vGreenLineMine, true);
            setTabSelected(this.tvTitleAll, this.vGreenLineAll, false);
            setTabSelected(this.tvTitleSchool, this.vGreenLineSchool, false);
            setTabSelected(this.tvTitleTopic, this.vGreenLineTopic, false);
        } else if (this.selectedTab == TAB_ALL) {
            setTabSelected(this.tvTitleMine, this.vGreenLineMine, false);
            setTabSelected(this.tvTitleAll, this.vGreenLineAll, true);
            setTabSelected(this.tvTitleSchool, this.vGreenLineSchool, false);
            setTabSelected(this.tvTitleTopic, this.vGreenLineTopic, false);
        } else if (this.selectedTab == TAB_SCHOOL) {
            setTabSelected(this.tvTitleMine, this.vGreenLineMine, false);
            setTabSelected(this.tvTitleAll, this.vGreenLineAll, false);
            setTabSelected(this.tvTitleSchool, this.vGreenLineSchool, true);
            setTabSelected(this.tvTitleTopic, this.vGreenLineTopic, false);
        } else if (this.selectedTab == TAB_TOPIC) {
            setTabSelected(this.tvTitleMine, this.vGreenLineMine, false);
            setTabSelected(this.tvTitleAll, this.vGreenLineAll, false);
            setTabSelected(this.tvTitleSchool, this.vGreenLineSchool, false);
            setTabSelected(this.tvTitleTopic, this.vGreenLineTopic, true);
        }
    }

    /**
     * An unselected tab's underline is GONE, so it takes no space.
     */
    private void setTabSelected(TextView title, View line, boolean selected) {
        if (selected) {
            title.setTextColor(this.activity.getResources().getColor(R.color.text_green));
            line.setVisibility(View.VISIBLE);
            return;
        }
        title.setTextColor(this.activity.getResources().getColor(R.color.black));
        line.setVisibility(View.GONE);
    }

    /**
     * The "all" tab is added first and starts selected, so it stays the selection when no grade
     * tab matches.
     */
    private void initTabs() {
        CategoryTabDTO tab = new CategoryTabDTO();
        tab.setSelected(true);
        tab.setAll(true);
        tab.setLabel(this.activity.getString(R.string.all));
        this.tabList.add(tab);
        ReadingTestTagsRepository repo = new ReadingTestTagsRepository(this.activity);
        ReadingTestTagsDTO tags = repo.loadTags();
        // A missing grade list is treated like no saved tags, so both cases go to the server.
        if (tags == null || tags.getExamGradeTagList() == null) {
            // No cached grade tags: load them from the server and fill the tabs when they arrive
            repo.fetchTags();
            // Assigned after fetchTags is called; this works because the repository reads its
            // listener only when the response is handled.
            repo.listener = new ReadingTestTagsCallback() {
                @Override
                public final void onTagsLoaded(ReadingTestTagsDTO tagsDTO) {
                    for (LabelStrOption item : tagsDTO.getExamGradeTagList()) {
                        CategoryTabDTO tab = new CategoryTabDTO();
                        tab.setLabel(item.getLabel());
                        tab.setValue(item.getValue());
                        TestCategoryManager.this.tabList.add(tab);
                    }
                    // Marks the grade tab before the adapter refresh so the strip draws the new
                    // selection.
                    TestCategoryManager.this.gradeTab = TestCategoryManager.this.findGradeTab();
                    TestCategoryManager.this.tabManager.adapter.notifyDataSetChanged();
                    // Sent only when a grade tab matched; a member without a grade gets no
                    // onGradeLoaded.
                    if (TestCategoryManager.this.gradeTab != null && TestCategoryManager.this.listener != null) {
                        TestCategoryManager.this.listener.onGradeLoaded(TestCategoryManager.this.gradeTab);
                    }
                }
            };
            return;
        }
        // On the cached path, grade tabs are appended at once and no listener call is made.
        for (LabelStrOption item : tags.getExamGradeTagList()) {
            CategoryTabDTO itemTab = new CategoryTabDTO();
            itemTab.setLabel(item.getLabel());
            itemTab.setValue(item.getValue());
            this.tabList.add(itemTab);
        }
        this.gradeTab = findGradeTab();
    }

    private void setSortMode(int mode) {
        // For example, from SORT_NEW a click on hot sets SORT_HOT and sends onSortChanged; a
        // second click on hot changes and sends nothing.
        int lastSelected = this.sortMode;
        this.sortMode = mode;
        if (lastSelected != this.sortMode) {
            updateTabViews();
            if (this.listener != null) {
                this.listener.onSortChanged();
            }
        }
    }

    /** Selects the tab matching the member's grade instead of the "all" tab. */
    private CategoryTabDTO findGradeTab() {
        // Scans in list order, skips the "all" tab and takes the first tab whose value equals the
        // member's grade object.
        if (!(MemberStore.currentCenterInfo == null || MemberStore.currentCenterInfo.getGrade() == null)) {
            for (CategoryTabDTO dto : this.tabList) {
                if (!dto.getAll() && MemberStore.currentCenterInfo.getGrade().equals(dto.getValue())) {
                    dto.setSelected(true);
                    // Only the "all" tab is deselected, which depends on index 0 holding that tab.
                    this.tabList.get(0).setSelected(false);
                    return dto;
                }
            }
        }
        return null;
    }

    public final void selectTab(int tab, boolean refresh) {
        int lastTab = this.selectedTab;
        this.selectedTab = tab;
        // Choosing the tab that is already active does nothing, not even the refresh.
        if (lastTab != this.selectedTab) {
            if (refresh) {
                // With refresh, every saved tag selection is cleared and saved before the listener
                // hears of the change.
                new ReadingTestTagsRepository(this.activity).syncTags(this.activity);
            }
            updateTabViews();
            if (this.listener != null) {
                this.listener.onTabChanged();
            }
        }
    }

    @OnClick(R.id.rlCategoryMine)
    void onClickMine() {
        selectTab(TAB_MINE, true);
    }

    @OnClick(R.id.rlCategoryAll)
    void onClickAll() {
        selectTab(TAB_ALL, true);
    }

    @OnClick(R.id.rlCategorySchool)
    void onClickSchool() {
        selectTab(TAB_SCHOOL, true);
    }

    @OnClick(R.id.rlCategoryTopic)
    void onClickTopic() {
        selectTab(TAB_TOPIC, true);
    }

    @OnClick(R.id.tvSortNew)
    void onClickSortNew() {
        setSortMode(SORT_NEW);
    }

    @OnClick(R.id.tvSortHot)
    void onClickSortHot() {
        setSortMode(SORT_HOT);
    }

    @OnClick(R.id.rlTestTagSelect)
    void onClickFilter() {
        Intent intent = new Intent(this.activity, TagsFilterActivity.class);
        // The current tab travels as "selectType"; the result for request code 100 arrives in the
        // activity's onActivityResult, not here.
        intent.putExtra("selectType", this.selectedTab);
        this.activity.startActivityForResult(intent, 100);
    }
}
