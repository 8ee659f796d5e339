/*
 * Hosts the reading-test screen: a header with the member's avatar, name, school and exam count, a
 * search box or a summary of chosen filter tags, and a tabbed pager of ReadingTestListFragment
 * pages inside a pull-to-refresh frame. onCreateView builds one list page per tab, then calls
 * loadTestCount and setupViews to wire the pager and refresh handlers. Tag selections live in
 * ReadingTestTagsRepository storage. The list pages and the tag chips change them, and after the
 * filter screen returns, syncTabWithTags re-reads them. syncTabWithTags picks a tab, redraws the
 * summary with showTagSummary and reloads the current page with refreshList. currentFragment and
 * userPageSwitch are state shared by the tag code and the pager listener.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.ChannelPagerAdapter;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableHelper;
import com.tornenia.android.common.third.scrollablelayoutlib.ScrollableLayout;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.readingtest.presenter.ReadingTestPresenter;
import com.tornenia.android.startlogin.MemberStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadingTestMainFragment extends BaseFragment {
  @BindView(R.id.llTagsInfo)
  LinearLayout llTagsInfo;
  @BindView(R.id.tvSchoolTag)
  TextView tvSchoolTag;
  @BindView(R.id.tvGradeTag)
  TextView tvGradeTag;
  @BindView(R.id.tvTopicTag)
  TextView tvTopicTag;

  @BindView(R.id.etSearchInput)
  EditText etSearchInput;
  @BindView(R.id.ivAvatar)
  ImageView ivAvatar;
  @BindView(R.id.tvMemberName)
  TextView tvMemberName;
  @BindView(R.id.tvSchoolName)
  TextView tvSchoolName;
  @BindView(R.id.tvClass)
  TextView tvClass;
  @BindView(R.id.tvMyTestCount)
  TextView tvMyTestCount;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.vpContent)
  ViewPager vpContent;
  @BindView(R.id.scrollableLayout)
  ScrollableLayout scrollableLayout;
  @BindView(R.id.ptrFrame)
  PtrClassicFrameLayout mPtrFrame;

  View rootView;

  /**
   * fragments and titles are index-aligned: entry i of each is pager page i and its tab title, so
   * both must be appended together and in the same order.
   */
  private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
  private List<String> titles = new ArrayList<String>();
  private ChannelPagerAdapter tabAdapter = null;
  /**
   * The page whose list refreshList reloads. It stays null until setupViews points it at page 0,
   * and refreshList only ends the refresh while it is null.
   */
  private BaseFragment currentFragment = null;
  /**
   * The pager positions of the all, school and topic tabs. They stay 0 until onCreateView records
   * them, and syncTabWithTags uses them to switch pages.
   */
  private int allTabIndex = 0;
  private int schoolTabIndex = 0;
  private int topicTabIndex = 0;
  /**
   * Set to false just before a programmatic page change, so that onPageSelected skips its tag
   * resync once and then resets the flag to true. syncTabWithTags only clears it when the current
   * item really differs. Otherwise no selection event would reset it, and the next manual swipe
   * would be skipped.
   */
  private boolean userPageSwitch = true;

  /**
   * Given to every list page. A set value is recorded as a school-category selection and a removed
   * value as a topic-category selection. In both cases the tab and the list are then resynced from
   * storage.
   */
  KeyValueListener tagSelectListener = new KeyValueListener() {
    @Override public void onValueSet(String s, Integer integer) {
      updateTagSelection(TestCategoryManager.TAB_SCHOOL, s, integer);
      ReadingTestMainFragment.this.syncTabWithTags();
    }

    @Override public void onValueRemoved(String s, Integer integer) {
      updateTagSelection(TestCategoryManager.TAB_TOPIC, s, integer);
      syncTabWithTags();
    }
  };

  /**
   * Attached to the search box only while no tag is selected (see showTagSummary). It opens
   * CommonFragmentActivity with CommonFragmentType 2.
   */
  View.OnClickListener searchClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
      intent.putExtra("CommonFragmentType", 2);
      ReadingTestMainFragment.this.startActivity(intent);
    }
  };

  /**
   * Selects the option with the given value in the category's tag list and clears the other
   * categories' selections.
   */
  private void updateTagSelection(int category, String label, int value) {
    // Reads a fresh copy from storage on each call. If nothing is stored, nothing is changed or
    // saved.
    ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) getActivity());
    ReadingTestTagsDTO tags = repository.loadTags();
    if (tags != null) {
      List<LabelStrOption> target = null;
      // Choosing one category wipes the other two, so at most one category ends up selected this
      // way. Example: a school value clears every grade and topic option first.
      if (category == TestCategoryManager.TAB_SCHOOL) {
        target = tags.getSchoolOptions();
        ReadingTestTagsRepository.clearSelected(tags.getExamGradeTagList());
        ReadingTestTagsRepository.clearSelected(tags.getExamTopicTag());
      } else if (category == TestCategoryManager.TAB_TOPIC) {
        target = tags.getExamTopicTag();
        ReadingTestTagsRepository.clearSelected(tags.getSchoolOptions());
        ReadingTestTagsRepository.clearSelected(tags.getExamGradeTagList());
      }
      // Example: options valued 3, 5, 7 and value 5 leave only 5 selected, with label stored on
      // it. If no option matches, the whole category ends up unselected.
      if (target != null && target.size() > 0) {
        for (LabelStrOption option : target) {
          if (option.getValue().intValue() == value) {
            // 选择单个标签，如果同一时间只能选择一个标签则选中标签其他同级标签为false
            option.setSelected(true);
            option.setLabelOther(label);
          } else {
            option.setSelected(false);
          }
        }
      }
      // Saved even when category matches neither branch. In that case nothing was modified.
      ReadingTestTagsRepository.saveTags((BaseActivity) getActivity(), tags);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    rootView = inflater.inflate(R.layout.fragment_reading_test_main, container, false);
    ButterKnife.bind(this, rootView);

    ReadingTestTagsRepository repository =
        new ReadingTestTagsRepository((BaseActivity) getActivity());
    // syncTags runs before fetchTags. Both are repeated later only through syncTags, in
    // onPageSelected.
    repository.syncTags((BaseActivity) getActivity());
    repository.fetchTags();

    // A local list of {tab type, title} pairs that shadows the titles field. Only the title half
    // is copied into the field.
    List<String[]> titles = new ArrayList<>();

    if (MemberStore.currentCenterInfo != null
        && MemberStore.currentCenterInfo.getSchoolId() != null) {
      //My school exams tab only shows when the school id is present.
      titles.add(new String[] { ReadingTestPresenter.TAB_MY_SCHOOL + "",
          getString(R.string.my_school) });
    }
    titles.add(new String[] { ReadingTestPresenter.TAB_ALL + "", getString(R.string.all) });
    titles.add(new String[] { ReadingTestPresenter.TAB_SCHOOL + "", getString(R.string.school) });
    titles.add(new String[] { ReadingTestPresenter.TAB_TOPIC + "", getString(R.string.topic) });

    // Example: with a school id, all=1, school=2, topic=3. Without one, all=0, school=1, topic=2.
    // The TAB_MY_SCHOOL tab gets no recorded index.
    for (int i = 0; i < titles.size(); i++) {
      final String[] data = titles.get(i);
      ReadingTestListFragment listFragment = new ReadingTestListFragment();
      // The tab type travels as a string in the pair and is parsed back here, so data[0] must hold
      // a plain integer.
      listFragment.tabType = Integer.parseInt(data[0]);
      if (listFragment.tabType == ReadingTestPresenter.TAB_ALL) {
        allTabIndex = i;
      } else if (listFragment.tabType == ReadingTestPresenter.TAB_SCHOOL) {
        schoolTabIndex = i;
      } else if (listFragment.tabType == ReadingTestPresenter.TAB_TOPIC) {
        topicTabIndex = i;
      }
      // Every page shares the one listener, so a tag picked on any page goes through
      // updateTagSelection.
      listFragment.listener = tagSelectListener;
      this.fragments.add(listFragment);
      this.titles.add(data[1]);
    }

    //Load exam count
    this.loadTestCount();
    //Setup views and set listeners.
    this.setupViews();

    return rootView;
  }

  /**
   * Loads the count of exams the current user has taken and shows it.
   */
  private void loadTestCount() {
    RequestParams params = new RequestParams();
    String url = "https://mapi.example/exam/countUserExam";
    HttpClientWrapper httpClient = imageLoaderManager.httpClient;
    getActivity();
    httpClient.getWithParams(url, params, new ResponseCallback(this) {
      @Override public void onSuccessText(int i, String s) {
        Response<Integer> response =
            (Response<Integer>) JsonUtils.fromJson(s, new TypeToken<Response<Integer>>() {
            }.getType());
        if (Response.successData(response)) {
          // The count is kept in MemberStore.readingTestCount, so setupViews can show the last known
          // value before this request returns. On failure the old value stays.
          MemberStore.readingTestCount = response.getData();
          // The result is written to the view directly, so this callback must only run while the
          // view is bound.
          ReadingTestMainFragment.this.tvMyTestCount.setText(MemberStore.readingTestCount + "");
        }
      }

      @Override public void onFailureText(int i, Throwable throwable, String s) {

      }

      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onRequestFinished() {

      }
    });
  }

  /**
   * Tapping a chip in the tag summary removes that category's filter: 0 is school, 1 is grade and
   * 2 is topic, matching the branches in loadTags.
   */
  @SuppressWarnings("unused") @OnClick(R.id.tvSchoolTag) void onClickSchoolTags() {
    loadTags(0);
  }
  @SuppressWarnings("unused") @OnClick(R.id.tvGradeTag) void onClickGradeTags() {
    loadTags(1);
  }

  @SuppressWarnings("unused") @OnClick(R.id.tvTopicTag) void onClickTopicTags() {
    loadTags(2);
  }

  /**
   * Reads the stored tags, clears the chosen category, saves, redraws the summary and reloads the
   * current page. The tab is left as it is. tags is used without a null check, so this relies on
   * storage already holding tags.
   */
  private void loadTags(int state) {
    ReadingTestTagsRepository repository =
        new ReadingTestTagsRepository((BaseActivity) getActivity());
    ReadingTestTagsDTO tags = repository.loadTags();
    List<LabelStrOption> target = null;
    if (state == 0) {
      target = tags.getSchoolOptions();
    } else if (state == 1) {
      target = tags.getExamGradeTagList();
    } else if (state == 2) {
      target = tags.getExamTopicTag();
    }
    ReadingTestTagsRepository.clearSelected(target);
    ReadingTestTagsRepository.saveTags((BaseActivity) getActivity(), tags);
    showTagSummary(tags);
    refreshList(true);
  }

  /**
   * Returns the label of the first selected option. It returns null for a null or empty list, or
   * when nothing is selected. Callers treat null and empty alike through StringUtils.isEmpty.
   */
  private static String getSelectedLabel(List<LabelStrOption> options) {
    if (options != null && options.size() > 0) {
      for (LabelStrOption option : options) {
        if (option.getSelected()) {
          return option.getLabel();
        }
      }
    }
    return null;
  }

  @OnClick(R.id.iBtnBack) void onClickBack() {
    ((BaseActivity) getActivity()).finish();
  }

  @OnClick(R.id.rlTestTagSelect) void onClickFilter() {
    Intent intent =
        new Intent((BaseActivity) ReadingTestMainFragment.this.getActivity(), TagsFilterActivity.class);
    // Request code 100 is what onActivityResult matches. The filter screen must also return result
    // code 100 for the tags to be resynced.
    startActivityForResult(intent, 100);
  }

  @OnClick(R.id.rlExamList) void onClickMyList() {
    Intent intent =
        new Intent((BaseActivity) this.getActivity(), CommonFragmentActivity.class);
    intent.putExtra("CommonFragmentType", 11);
    ((BaseActivity) this.getActivity()).startActivity(intent);
  }

  /**
   * 同步已选择的tag和tab选项。
   */
  public final void syncTabWithTags() {
    // It can be reached from page callbacks and activity results, so it returns early once the
    // fragment is detached and its views may be gone.
    if (!isAdded()) return;
    ReadingTestTagsRepository repository =
        new ReadingTestTagsRepository((BaseActivity) getActivity());
    this.showTagSummary(repository.loadTags());
    String schoolLabel = null;
    String topicLabel = null;
    String gradeLabel = null;

    if (repository.loadTags() != null) {
      schoolLabel = getSelectedLabel(repository.loadTags().getSchoolOptions());
      topicLabel = getSelectedLabel(repository.loadTags().getExamTopicTag());
      gradeLabel = getSelectedLabel(repository.loadTags().getExamGradeTagList());
    }

    // Only a school selection leads to the school tab, and only a topic selection leads to the
    // topic tab. Any other mix goes to the all tab, including none, a grade, or school plus grade.
    if (!StringUtils.isEmpty(schoolLabel) && StringUtils.isEmpty(topicLabel) && StringUtils.isEmpty(
        gradeLabel)) {
      if (this.vpContent.getCurrentItem() != this.schoolTabIndex) {
        // The flag is cleared before setCurrentItem, because the page listener runs inside that
        // call.
        this.userPageSwitch = false;
        this.vpContent.setCurrentItem(this.schoolTabIndex);
        this.currentFragment = this.fragments.get(schoolTabIndex);
      }
    } else if (!StringUtils.isEmpty(topicLabel) && StringUtils.isEmpty(schoolLabel) && StringUtils.isEmpty(
        gradeLabel)) {
      if (this.vpContent.getCurrentItem() != this.topicTabIndex) {
        this.userPageSwitch = false;
        this.vpContent.setCurrentItem(this.topicTabIndex);
        this.currentFragment = this.fragments.get(this.topicTabIndex);
      }
    } else {
      if (vpContent.getCurrentItem() != allTabIndex) {
        this.userPageSwitch = false;
        this.vpContent.setCurrentItem(this.allTabIndex);
        this.currentFragment = this.fragments.get(this.allTabIndex);
      }
    }

    //Refresh exams list.
    this.refreshList(true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    new StringBuilder().append("requestCode: ")
        .append(requestCode)
        .append(" resultCode: ")
        .append(resultCode);

    // Both codes must be 100. A cancelled or different result leaves the tab and list as they
    // were.
    if (requestCode == 100 && resultCode == 100) {
      //Sync tag selected in TagsFilterActivity.
      syncTabWithTags();
    }
  }

  /**
   * Refreshes the exam list of the current tab and the user's exam count.
   */
  public final void refreshList(boolean local) {
    // Returns early when the fragment is detached. It runs from pull-to-refresh, tag changes and
    // page switches.
    if (!isAdded()) return;
    ReadingTestListFragment fragment = (ReadingTestListFragment) this.currentFragment;
    // Skipping a page that is already loading avoids overlapping requests, but the pull header
    // must still be closed, which the final else does.
    if (fragment != null && !fragment.isLoading()) {
      if (NetworkUtils.isNetworkUnavailable((BaseActivity) ReadingTestMainFragment.this.getActivity())) {
        HttpHelper.showNotConnectedToast((BaseActivity) ReadingTestMainFragment.this.getActivity());
        this.mPtrFrame.refreshComplete();
      } else {
        // local is passed straight through: true from tag and page changes, false from
        // pull-to-refresh. On success the exam count is reloaded alongside the list.
        fragment.loadData(local);
        //Refresh my exams count
        loadTestCount();
      }
    } else {
      this.mPtrFrame.refreshComplete();
    }
  }

  /**
   * Each category's chip is shown with its label only when that category has a selected option.
   * Null tags hide all three chips.
   */
  public final void showTagSummary(ReadingTestTagsDTO tags) {
    if (!isAdded()) return;
    boolean hasSelect = false;
    String schoolLabel = null;
    String topicLabel = null;
    String gradeLabel = null;

    if (tags != null) {
      schoolLabel = getSelectedLabel(tags.getSchoolOptions());
      topicLabel = getSelectedLabel(tags.getExamTopicTag());
      gradeLabel = getSelectedLabel(tags.getExamGradeTagList());
    }

    if (!StringUtils.isEmpty(schoolLabel)) {
      tvSchoolTag.setVisibility(View.VISIBLE);
      tvSchoolTag.setText(schoolLabel);
      hasSelect = true;
    } else {
      tvSchoolTag.setVisibility(View.GONE);
    }

    if (!StringUtils.isEmpty(gradeLabel)) {
      tvGradeTag.setVisibility(View.VISIBLE);
      tvGradeTag.setText(gradeLabel);
      hasSelect = true;
    } else {
      tvGradeTag.setVisibility(View.GONE);
    }

    if (!StringUtils.isEmpty(topicLabel)) {
      tvTopicTag.setVisibility(View.VISIBLE);
      tvTopicTag.setText(topicLabel);
      hasSelect = true;
    } else {
      tvTopicTag.setVisibility(View.GONE);
    }
    // The summary and the search box are exclusive. While any tag is selected, the search box
    // loses its hint, click action and icon, so tapping it no longer opens search.
    if (hasSelect) {
      //Show summary when any tag is selected.
      llTagsInfo.setVisibility(View.VISIBLE);
      //Hide etSearchInput's hint and clean clickListener and Drawable.
      etSearchInput.setHint("");
      etSearchInput.setClickable(false);
      etSearchInput.setOnClickListener(null);
      etSearchInput.setCompoundDrawables(null, null, null, null);
    } else {
      //Show search input when tags and option not select.
      llTagsInfo.setVisibility(View.GONE);
      //Show etSearchInput's hint and set clickListener and Drawable.
      etSearchInput.setHint(R.string.search_test_hint_text);
      etSearchInput.setClickable(true);
      etSearchInput.setOnClickListener(searchClickListener);
      Drawable drawable = getResources().getDrawable(R.mipmap.ic_main_search);
      // Bounds must be set before setCompoundDrawables, which draws with the drawable's own
      // bounds. Here they are its natural size.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      etSearchInput.setCompoundDrawables(drawable, null, null, null);
    }
  }

  /**
   * Shows member info and sets up tabs, pager and pull-to-refresh.
   */
  private void setupViews() {
    // Without member info the header keeps its layout defaults, but the tabs and pager below are
    // still set up.
    if (MemberStore.currentCenterInfo != null) {
      if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getAvatar())) {
        DisplayImageOptions ivAvatarOptions =
            new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar)
                .showImageForEmptyUri(R.mipmap.ic_avatar)
                .showImageOnFail(R.mipmap.ic_avatar)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imageLoaderManager.imageLoader.displayImage(MemberStore.currentCenterInfo.getAvatar(), this.ivAvatar, ivAvatarOptions);
      }

      if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getNickName())) {
        this.tvMemberName.setText(MemberStore.currentCenterInfo.getNickName());
      } else {
        this.tvMemberName.setText(R.string.personal_no_nickname);
      }
      // Shows the last stored count right away. loadTestCount replaces it when its request
      // succeeds.
      this.tvMyTestCount.setText(MemberStore.readingTestCount + "");
      if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getSchoolName())) {
        this.tvSchoolName.setVisibility(View.VISIBLE);
        this.tvClass.setVisibility(View.VISIBLE);
        this.tvSchoolName.setText(MemberStore.currentCenterInfo.getSchoolName());
        // Grade and class numbers are joined, each followed by a fixed text suffix.
        String classInfo = MemberStore.currentCenterInfo.getGrade()
            + "\u5e74\u7ea7"
            + MemberStore.currentCenterInfo.getClazz()
            + "\u73ed";
        this.tvClass.setText(classInfo);
      } else {
        this.tvSchoolName.setVisibility(View.GONE);
        this.tvClass.setVisibility(View.GONE);
      }
    }

    // The adapter receives the aligned fragments and titles lists, so page i shows title i.
    this.tabAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this.fragments, this.titles);
    this.vpContent.setAdapter(tabAdapter);
    this.tabLayout.setupWithViewPager(vpContent);

    // ViewPager的滑动事件
    this.vpContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout) {
      @Override public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
      }

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      // Every page must implement ScrollableHelper.ScrollableContainer, or this cast throws when
      // the page is selected.
      @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentFragment = ReadingTestMainFragment.this.fragments.get(position);
        ReadingTestMainFragment.this.scrollableLayout.getHelper().currentScrollableContainer =
            (ScrollableHelper.ScrollableContainer) currentFragment;
        // A programmatic switch only consumes the flag. A user swipe or tab tap resyncs the stored
        // tags, and redraws and reloads only when syncTags returns true.
        if (userPageSwitch == false) {
          userPageSwitch = true;
        } else {
          ReadingTestTagsRepository repository =
              new ReadingTestTagsRepository((BaseActivity) getActivity());
          //Refresh tag(from local storage) in selected when page changed by user manual.
          if (repository.syncTags((BaseActivity) getActivity())) {
            showTagSummary(repository.loadTags());
            refreshList(true);
          }
        }
      }
    });
    this.tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.vpContent));

    // The pager already sits on page 0, so currentFragment and the scroll container are set
    // directly rather than waiting for onPageSelected.
    this.vpContent.setCurrentItem(0);
    this.currentFragment = this.fragments.get(0);
    this.scrollableLayout.getHelper().currentScrollableContainer =
        (ScrollableHelper.ScrollableContainer) this.currentFragment;

    PullRefreshHelper.setup((BaseActivity) getActivity(), this.mPtrFrame);
    // A pull reloads with local false, and refreshList closes the header itself on its early-exit
    // paths.
    this.mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        ReadingTestMainFragment.this.refreshList(false);
      }

      // A pull is only allowed when the scrollable layout reports that it can pull to refresh.
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View contentView, View header) {
        return ReadingTestMainFragment.this.scrollableLayout.canPullToRefresh();
      }
    });

    // Each page gets the shared frame, so every cast here assumes the list holds only
    // ReadingTestListFragment pages.
    for (BaseFragment baseFragment : this.fragments) {
      ((ReadingTestListFragment) baseFragment).parentRefreshLayout = this.mPtrFrame;
    }

    // The limit equals the page count, so every page stays alive when it goes off screen.
    this.vpContent.setOffscreenPageLimit(this.fragments.size());

    // The search box starts clickable. showTagSummary later takes the listener away or restores
    // it, depending on the tag selection.
    this.etSearchInput.setOnClickListener(searchClickListener);
  }
}
