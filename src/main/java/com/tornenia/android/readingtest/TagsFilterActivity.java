/*
 * Shows a side panel for filtering reading tests by school, grade and topic, storing each choice
 * as a selected flag on LabelStrOption objects inside a ReadingTestTagsDTO. onCreate loads or
 * fetches the tags, then requests the user's city data. That data seeds the city and district held
 * in ReadingTestTagsRepository's static fields and triggers requestSchools. Tab clicks refill one
 * shared optionList that backs both the ListView adapter and the item click listener, so that list
 * is only ever changed in place. requestSchools replaces the city school list and carries earlier
 * school selections over; saveAndClose copies the current school selections back to the stored
 * list, saves the tags and finishes with result code 100.
 */
package com.tornenia.android.readingtest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.CityPickerPopup;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.CityInfoDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.readingtest.bean.TagsSchoolDTO;
import com.tornenia.android.readingtest.bean.UserCityDataDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TagsFilterActivity extends BaseActivity {

    /**
     * Tab ids that currentTab takes; initTagList, updateTabs and ItemClickListener compare against
     * them with ==.
     */
    public static int SCHOOL_TAB = 1;
    public static int GRADE_TAB = 2;
    public static int TOPIC_TAB = 3;

    @BindView(R.id.tvTagsSchool)
    TextView tvTagsSchool;

    @BindView(R.id.tvTagsGrade)
    TextView tvTagsGrade;

    @BindView(R.id.tvTagsTopic)
    TextView tvTagsTopic;

    @BindView(R.id.rlTagsContainer)
    RelativeLayout rlTagsContainer;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    @BindView(R.id.ibtnFilterClose)
    ImageButton ibtnFilterClose;

    @BindView(R.id.llTagsList)
    ListView llTagsList;

    @BindView(R.id.tvSelectSchool)
    TextView tvSelectSchool;

    @BindView(R.id.tvSelectGrade)
    TextView tvSelectGrade;

    @BindView(R.id.tvSelectTopic)
    TextView tvSelectTopic;

    @BindView(R.id.tvSchoolCity)
    TextView tvSchoolCity;

    @BindView(R.id.tvSchoolDistrict)
    TextView tvSchoolDistrict;

    @BindView(R.id.llCitySelect)
    LinearLayout llCitySelect;

    /**
     * Holds every tag list and its selected flags. It stays null until loadTags returns data or
     * the fetch callback delivers it, and each handler here that touches it checks for null first.
     */
    ReadingTestTagsDTO tagsData = null;
    /**
     * The one list instance shared by filterAdapter and ItemClickListener. updateTabs clears and
     * refills it for the current tab, so it must not be reassigned, or the adapter and listener
     * would keep the old contents.
     */
    List<LabelStrOption> optionList = new ArrayList<>();
    /**
     * Starts on the school tab, so the first initTagList shows school options and the city row is
     * visible.
     */
    private int currentTab = SCHOOL_TAB;
    FilterListViewAdapter filterAdapter;
    /**
     * Filled only by a successful cityInfo response in onCreate. While it is null, the city and
     * district pickers build empty lists and return without opening.
     */
    UserCityDataDTO userCityData =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_tags_filter);
        ButterKnife.bind(this);
        //设置展示宽度
        int width = (int) (ScreenUtils.getScreenWidth(this) * 8.0 / 10.0);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) rlTagsContainer.getLayoutParams();
        lp.leftMargin = ScreenUtils.getScreenWidth(this) - width;
        rlTagsContainer.setLayoutParams(lp);

        // lastCity and lastDistrict are static and outlive the activity. Clearing them here makes
        // the first requestSchools of this instance send a request instead of matching the pair
        // left by a previous visit.
        lastCity = "";
        lastDistrict = "";
        ReadingTestTagsRepository tagsRepository = new ReadingTestTagsRepository(this);
        // When loadTags returns data the list is built at once. On null the tags are fetched, and
        // initTagList runs from the listener once they arrive.
        tagsData=  tagsRepository.loadTags();
        if(null==tagsData){
            tagsRepository.fetchTags();
            tagsRepository.listener = new ReadingTestTagsCallback() {
                @Override
                public void onTagsLoaded(ReadingTestTagsDTO tagsDTO) {
                    tagsData = tagsDTO;
                    initTagList();
                }
            };
        }else{
            initTagList();
        }

        RequestParams params = new RequestParams();
        String url = "https://api.example/exam/tags/school/cityInfo";
        // Fetches the user's city data. Until this succeeds, userCityData stays null and this path
        // sends no school request.
        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String responseBody) {
                Type type = new TypeToken<Response<UserCityDataDTO>>()
                {}.getType();

                Response<UserCityDataDTO> response = JsonUtils.fromJson(responseBody, type);
                if (Response.successData(response)) {
                    userCityData = response.getData();
                    // Without a user school city the callback returns before requestSchools, so
                    // the school list stays as loaded in tagsData.
                    if(null==userCityData.getUserSchoolCity())
                        return;
                    // An empty shared city means no earlier choice, so the server's city and
                    // district are adopted and shown. Otherwise the earlier choice is kept and the
                    // server's values are ignored.
                    if(StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsKey)){
                        ReadingTestTagsRepository.tagsPrefsKey = userCityData.getUserSchoolCity().getUserCity();
                        if(!StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsKey))
                            tvSchoolCity.setText(ReadingTestTagsRepository.tagsPrefsKey);
                        ReadingTestTagsRepository.tagsPrefsName = userCityData.getUserSchoolCity().getUserDistrict();
                        if(!StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsName))
                            tvSchoolDistrict.setText(ReadingTestTagsRepository.tagsPrefsName);
                    }else{
                        tvSchoolCity.setText(ReadingTestTagsRepository.tagsPrefsKey);
                        if(!StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsName))
                            tvSchoolDistrict.setText(ReadingTestTagsRepository.tagsPrefsName);
                    }
                    // Runs in both branches; it sends nothing if the city and district still equal
                    // lastCity and lastDistrict.
                    requestSchools();
                }

            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String responseBody) {
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
        StatusBarUtils.setStatusBarColor(TagsFilterActivity.this,R.color.text_black);
    }

    // 初始化列表
    final void initTagList(){
        // Builds the adapter and listener around the shared optionList. The addAll here is
        // followed by updateTabs, which clears and refills the same list for currentTab, so the
        // tab's options end up in it exactly once.
        if (null != tagsData) {
            if (currentTab == SCHOOL_TAB && tagsData.getCitySchoolOptions() != null) {
                optionList.addAll(tagsData.getCitySchoolOptions());
            } else if (currentTab == GRADE_TAB && tagsData.getExamGradeTagList() != null) {
                optionList.addAll(tagsData.getExamGradeTagList());
            } else if (currentTab == TOPIC_TAB && tagsData.getExamTopicTag() != null) {
                optionList.addAll(tagsData.getExamTopicTag());
            }
            // 创建适配器并设置到ListView
            filterAdapter = new FilterListViewAdapter(this, optionList);
            // Each call to initTagList creates a new adapter that replaces any earlier one on the
            // ListView.
            llTagsList.setAdapter(filterAdapter);
            // 设置ListView的监听器
            ItemClickListener itemClickListener = new ItemClickListener(filterAdapter, optionList);
            llTagsList.setOnItemClickListener(itemClickListener);
            updateTabs();
            updateSelectedTexts();
        }
    }

    /**
     * Unselects every option in the given list and then refreshes the adapter. An empty or null
     * list does nothing, not even a refresh.
     */
    private static void clearSelection(FilterListViewAdapter adapter, List<LabelStrOption> optionList) {
        if (optionList != null && optionList.size() > 0) {
            for (LabelStrOption option : optionList) {
                option.setSelected(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back, the close button and finish all leave through saveAndClose, so each of them saves the
     * selections the same way.
     */
    @OnClick(R.id.tvBack)
    void onClickBack(){
       saveAndClose();
    }

    @OnClick(R.id.ibtnFilterClose)
    void onClickFilterClose(){
        saveAndClose();
    }

    @OnClick(R.id.tvFinish)
    void onClickFinish(){
        saveAndClose();
    }

    /**
     * Clears the selections in all four lists, including the stored school list, resets the three
     * summary texts and saves at once. The chosen city and district are left unchanged.
     */
    @OnClick(R.id.tvReset)
    void onClickReset(){
        if(tagsData!=null){
            tvSelectSchool.setText(getResources().getString(R.string.filter_all_school));
            tvSelectSchool.setCompoundDrawables(null,null,null,null);
            tvSelectGrade.setText(getResources().getString(R.string.filter_all_grade));
            tvSelectGrade.setCompoundDrawables(null,null,null,null);
            tvSelectTopic.setText(getResources().getString(R.string.filter_all_topic));
            tvSelectTopic.setCompoundDrawables(null,null,null,null);
            clearSelection(filterAdapter, tagsData.getSchoolOptions());
            clearSelection(filterAdapter, tagsData.getCitySchoolOptions());
            clearSelection(filterAdapter, tagsData.getExamGradeTagList());
            clearSelection(filterAdapter, tagsData.getExamTopicTag());
            new ReadingTestTagsRepository(this);
            ReadingTestTagsRepository.saveTags(this,tagsData);
        }

    }

    //点击外侧布局
    @OnClick(R.id.rootLayout)
    void onClickRootLayout(){
        saveAndClose();
    }

    //点击标签容器
    @OnClick(R.id.rlTagsContainer)
    void onClickTagsContainer(){

    }

    /**
     * A tab switch only changes currentTab and lets updateTabs recolour the tabs and refill
     * optionList. Selections made on other tabs stay on their option objects.
     */
    @OnClick(R.id.tvTagsSchool)
    void onClickTagsSchool(){
        currentTab = SCHOOL_TAB;
        updateTabs();
    }

    @OnClick(R.id.tvTagsGrade)
    void onClickTagsGrade(){
        currentTab = GRADE_TAB;
        updateTabs();

    }

    @OnClick(R.id.tvTagsTopic)
    void onClickTagsTopic(){
        currentTab = TOPIC_TAB;
        updateTabs();

    }

    /**
     * Tapping the school summary while it shows a choice unselects every city school option and
     * resets the text; while it shows the all-schools string, nothing happens. The stored school
     * list keeps its flags until saveAndClose overwrites the matching entries.
     */
    @OnClick(R.id.tvSelectSchool)
    void onClickSelectSchool(){
        if(tagsData!=null && !getString(R.string.filter_all_school).equals(tvSelectSchool.getText())){
            tvSelectSchool.setText(getResources().getString(R.string.filter_all_school));
            tvSelectSchool.setCompoundDrawables(null,null,null,null);
            for (LabelStrOption option : tagsData.getCitySchoolOptions()) {
                option.setSelected(false);
            }
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as the school case, applied to the grade tags and the grade summary.
     */
    @OnClick(R.id.tvSelectGrade)
    void onClickSelectGrade(){
        if(tagsData != null && !getString(R.string.filter_all_grade).equals(tvSelectGrade.getText())){
            tvSelectGrade.setText(getResources().getString(R.string.filter_all_grade));
            tvSelectGrade.setCompoundDrawables(null,null,null,null);
            for (LabelStrOption option : tagsData.getExamGradeTagList()) {
                option.setSelected(false);
            }
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as the school case, applied to the topic tags and the topic summary.
     */
    @OnClick(R.id.tvSelectTopic)
    void onClickSelectTopic(){
        if(tagsData!=null && !getString(R.string.filter_all_topic).equals(tvSelectTopic.getText())){
            tvSelectTopic.setText(getResources().getString(R.string.filter_all_topic));
            tvSelectTopic.setCompoundDrawables(null,null,null,null);
            for (LabelStrOption option : tagsData.getExamTopicTag()) {
                option.setSelected(false);
            }
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    // 选择城市
    @OnClick(R.id.tvSchoolCity)
    void onClickSchoolCity(){
        // The entries are "全部" followed by each city name. With no city data the list stays empty
        // and no picker opens.
        List<String> cityList =new ArrayList<String>();
        if(null!=userCityData&&userCityData.getCityList()!=null){
            cityList.add("全部");

            for (CityInfoDTO cityInfoDTO : userCityData.getCityList()) {
                cityList.add(cityInfoDTO.getCityName());
            }
        }
        if(0==cityList.size())
            return;

        // 默认选中的城市名字
        String defCityName = StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsKey) ? cityList.get(0) : ReadingTestTagsRepository.tagsPrefsKey;
        // The picker opens on the current shared city, or on the first entry, "全部", when no city
        // is chosen.
        CityPickerPopup window = new CityPickerPopup(TagsFilterActivity.this, defCityName, cityList);
        // showAtLocation(View parent, int gravity, int x, int y)
        window.showAtLocation(tvSchoolCity, Gravity.BOTTOM, 0, 0);

        // Picking the city that is already chosen changes nothing. A new city clears the district,
        // because districts are listed per city, and then reloads the schools.
        window.pickListener = new CityPickerPopup.PickListener() {
            @Override
            public void onPick(String pickedName) {
                if(!pickedName.equals(ReadingTestTagsRepository.tagsPrefsKey)){
                    ReadingTestTagsRepository.tagsPrefsKey = pickedName;
                    tvSchoolCity.setText(pickedName);
                    // 选择市(区)时清除地区选择
                    ReadingTestTagsRepository.tagsPrefsName="";
                    tvSchoolDistrict.setText(getString(R.string.filter_district));
                    requestSchools();
                }
            }
        };
    }

    //上次选择的城市
    public static String lastCity = "";
    //上次选择的地区
    public static String lastDistrict = "";

    // 选择地区
    @OnClick(R.id.tvSchoolDistrict)
    void onClickSchoolDistrict(){
        // Districts are looked up by the chosen city, so with no city chosen the picker does not
        // open.
        if(StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsKey))
            return;
        String cityName = ReadingTestTagsRepository.tagsPrefsKey;
        List<String> districtList =new ArrayList<>();
        // The list is "全部" plus the districts of each city entry whose name equals the chosen
        // city. If no entry matches, only "全部" is offered.
        if(null!=userCityData&&userCityData.getCityList()!=null){
            districtList.add("全部");
            for (CityInfoDTO city_info : userCityData.getCityList()) {
                if(cityName.equals(city_info.getCityName()))
                    districtList.addAll(city_info.getDistrictList());
            }
        }
        if(0==districtList.size())
            return;
        // 默认选中的地区名字
        String defaultName = StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsName) ? districtList.get(0) : ReadingTestTagsRepository.tagsPrefsName;
        CityPickerPopup window = new CityPickerPopup(TagsFilterActivity.this, defaultName, districtList);

        window.showAtLocation(tvSchoolDistrict, Gravity.BOTTOM, 0, 0);

        window.pickListener = new CityPickerPopup.PickListener() {
            @Override
            public void onPick(String pickedName) {
                // Unlike the city picker, every pick is applied, even the same district again.
                // requestSchools then skips the request because the pair still matches lastCity
                // and lastDistrict.
                ReadingTestTagsRepository.tagsPrefsName = pickedName;
                tvSchoolDistrict.setText(pickedName);
                requestSchools();
            }
        };
    }

    //从服务器上更新学校列表
    public final void requestSchools() {
        // 城市地区未改变
        if(TextUtils.equals(lastCity, ReadingTestTagsRepository.tagsPrefsKey) && TextUtils.equals(lastDistrict, ReadingTestTagsRepository.tagsPrefsName) ) {
            String message=String.format("requestSchoolData return %s : %s",lastCity,lastDistrict);
            return;
        }
        // The pair is recorded before the request is sent. A later call with the same pair returns
        // early unless this request failed.
        lastCity = ReadingTestTagsRepository.tagsPrefsKey;
        lastDistrict = ReadingTestTagsRepository.tagsPrefsName;


        // Empty values and "全部" are left out, so "全部" means no filter. For example, city "全部" with
        // district "" sends no parameters at all, while city X with district "全部" sends only
        // city=X.
        RequestParams params = new RequestParams();
        if (!StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsKey) && !ReadingTestTagsRepository.tagsPrefsKey.equals("全部"))
            params.add("city", ReadingTestTagsRepository.tagsPrefsKey);
        if (!StringUtils.isEmpty(ReadingTestTagsRepository.tagsPrefsName) && !ReadingTestTagsRepository.tagsPrefsName.equals("全部"))
            params.add("district", ReadingTestTagsRepository.tagsPrefsName);

        String url = "https://api.example/exam/tags/school";

        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this) {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onSuccessText(int statusCode, String responseBody) {
                // Each school becomes an option with value = id, label = short name and labelOther
                // = full name. labelOther is what the school summary text shows.
                Type type = new TypeToken<Response<List<TagsSchoolDTO>>>()
                {}.getType();

                Response<List<TagsSchoolDTO>> response = JsonUtils.fromJson(responseBody, type);
                if (Response.successData(response)) {
                    List<LabelStrOption> schoolInfoList = new ArrayList<>();
                    for (TagsSchoolDTO schoolItem : response.getData()) {
                        LabelStrOption option = new LabelStrOption();
                        option.setValue(schoolItem.getId());
                        option.setLabel(schoolItem.getShortName());
                        option.setLabelOther(schoolItem.getName());
                        schoolInfoList.add(option);
                    }
                    // 更新并储存学校列表
                    new ReadingTestTagsRepository(TagsFilterActivity.this);

                    // The new list replaces the city school options and is saved right away; with
                    // no tagsData, the list is dropped.
                    if(tagsData!=null){
                        tagsData.setCitySchoolOptions(schoolInfoList);
                        ReadingTestTagsRepository.saveTags(TagsFilterActivity.this,tagsData);
                    }

                    // Refills optionList so that, when the school tab is current, the ListView
                    // shows the new schools.
                    updateTabs();

                    // 重新设置已选中的值
                    if (tagsData != null && tagsData.getSchoolOptions() != null
                            && tagsData.getCitySchoolOptions() != null) {
                        // Options are matched by value: each new option takes the stored option's
                        // selected flag, and the stored option takes the new full name. A school
                        // chosen earlier therefore stays chosen after the list is reloaded, and
                        // stored schools missing from the new list keep their flags. Stored values
                        // must be non-null, since equals is called on them.
                        for (LabelStrOption oldSchoolInfo : tagsData.getSchoolOptions()) {
                            for (LabelStrOption newSchoolInfo : tagsData.getCitySchoolOptions()) {
                                if (oldSchoolInfo.getValue().equals(newSchoolInfo.getValue())) {
                                    newSchoolInfo.setSelected(oldSchoolInfo.getSelected());
                                    oldSchoolInfo.setLabelOther(newSchoolInfo.getLabelOther());
                                }
                            }
                        }
                    }
                    // Recomputes the three summaries from the restored flags.
                    updateSelectedTexts();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String responseBody) {
                // Clearing the pair lets a later call with the same city and district send the
                // request again instead of returning early.
                lastCity = "";
                lastDistrict = "";
            }

            @Override
            public void onRequestFinished() {
            }


        });


    }
    /**
     * Syncs the stored school list from the city list before saving. After clearSelected runs on
     * the stored list, each stored option takes the selected flag of the city option with the same
     * value. Grade and topic flags already live in tagsData and are saved as they are. Result code
     * 100 is set even when tagsData is null.
     */
    private void saveAndClose() {
        new ReadingTestTagsRepository(this);
        if(null!=tagsData){
            if(tagsData.getCitySchoolOptions()!=null&&tagsData.getSchoolOptions()!=null) {
                ReadingTestTagsRepository.clearSelected(tagsData.getSchoolOptions());
                for (LabelStrOption oldSchoolInfo : tagsData.getSchoolOptions()) {
                    for (LabelStrOption newSchoolInfo : tagsData.getCitySchoolOptions()) {
                        if (oldSchoolInfo.getValue().equals(newSchoolInfo.getValue())) {
                            oldSchoolInfo.setSelected(newSchoolInfo.getSelected());
                            String message=String.format(" setLabel %s %s",oldSchoolInfo.getLabel(),newSchoolInfo.getSelected());
                        }
                    }
                }
            }

            ReadingTestTagsRepository.saveTags(this,tagsData);
        }

        setResult(100);
        finish();
    }

    /**
     * Rebuilds the three summary texts from the flags in tagsData. Each loop keeps the text of the
     * last selected option, so with A selected and B unselected the text is A's. With none
     * selected the text stays empty, and the all-items string is shown without the close icon.
     * Schools show labelOther; grades and topics show label.
     */
    private void updateSelectedTexts() {
        Drawable drawableRight = getResources().getDrawable(R.mipmap.filter_title_close);
        // setCompoundDrawables draws only a drawable with bounds, so the bounds are set here to
        // the icon's minimum size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        String selectSchoolText = "";
        if (tagsData != null && tagsData.getCitySchoolOptions() != null) {
            for (int i = 0; i < tagsData.getCitySchoolOptions().size(); i++) {
                LabelStrOption option = tagsData.getCitySchoolOptions().get(i);
                selectSchoolText = option.getSelected() ? option.getLabelOther() : selectSchoolText;
            }
        }
        if (StringUtils.isEmpty(selectSchoolText)) {
            tvSelectSchool.setText(getResources().getString(R.string.filter_all_school));
            tvSelectSchool.setCompoundDrawables(null,null,null,null);
        } else {
            tvSelectSchool.setText(selectSchoolText);
            tvSelectSchool.setCompoundDrawables(null, null, drawableRight, null);
        }

        String selectGradeText = "";
        if (tagsData != null && tagsData.getExamGradeTagList() != null) {
            for (int i = 0; i < tagsData.getExamGradeTagList().size(); i++) {
                LabelStrOption option = tagsData.getExamGradeTagList().get(i);
                selectGradeText = option.getSelected() ? option.getLabel() :  selectGradeText;
            }
        }
        if (StringUtils.isEmpty(selectGradeText)) {
            tvSelectGrade.setText(getResources().getString(R.string.filter_all_grade));
            tvSelectGrade.setCompoundDrawables(null,null,null,null);
        } else {
            tvSelectGrade.setText(selectGradeText);
            tvSelectGrade.setCompoundDrawables(null, null, drawableRight, null);
        }

        String selectTopicText = "";
        if (tagsData != null && tagsData.getExamTopicTag() != null) {
            for (int i = 0; i < tagsData.getExamTopicTag().size(); i++) {
                LabelStrOption option = tagsData.getExamTopicTag().get(i);
                selectTopicText = option.getSelected() ? option.getLabel() : selectTopicText;
            }
        }
        if (StringUtils.isEmpty(selectTopicText)) {
            tvSelectTopic.setText(getResources().getString(R.string.filter_all_topic));
            tvSelectTopic.setCompoundDrawables(null,null,null,null);
        } else {
            tvSelectTopic.setText(selectTopicText);
            tvSelectTopic.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    /**
     * Highlights the current tab and shows the city row only on the school tab. It then refills
     * optionList in place from the matching tagsData list. An unknown currentTab changes neither
     * the colours nor the list, but the adapter is still refreshed.
     */
    private void updateTabs() {
        if (currentTab == SCHOOL_TAB) {
            tvTagsSchool.setBackgroundColor(getResources().getColor(R.color.text_green));
            tvTagsSchool.setTextColor(getResources().getColor(R.color.white));
            tvTagsGrade.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsGrade.setTextColor(getResources().getColor(R.color.text_black));
            tvTagsTopic.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsTopic.setTextColor(getResources().getColor(R.color.text_black));
            llCitySelect.setVisibility(View.VISIBLE);
            // Clearing and refilling in place keeps the same list object that the adapter and
            // listener hold.
            optionList.clear();
            if (tagsData != null && tagsData.getCitySchoolOptions() != null) {
                optionList.addAll(tagsData.getCitySchoolOptions());
            }
        } else if (currentTab == GRADE_TAB) {
            tvTagsSchool.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsSchool.setTextColor(getResources().getColor(R.color.text_black));
            tvTagsGrade.setBackgroundColor(getResources().getColor(R.color.text_green));
            tvTagsGrade.setTextColor(getResources().getColor(R.color.white));
            tvTagsTopic.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsTopic.setTextColor(getResources().getColor(R.color.text_black));
            llCitySelect.setVisibility(View.GONE);
            optionList.clear();
            if (tagsData != null && tagsData.getExamGradeTagList() != null) {
                optionList.addAll(tagsData.getExamGradeTagList());
            }
        } else if (currentTab == TOPIC_TAB) {
            tvTagsSchool.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsSchool.setTextColor(getResources().getColor(R.color.text_black));
            tvTagsGrade.setBackgroundColor(getResources().getColor(R.color.filter_btn_bg));
            tvTagsGrade.setTextColor(getResources().getColor(R.color.text_black));
            tvTagsTopic.setBackgroundColor(getResources().getColor(R.color.text_green));
            tvTagsTopic.setTextColor(getResources().getColor(R.color.white));
            llCitySelect.setVisibility(View.GONE);
            optionList.clear();
            if (tagsData != null && tagsData.getExamTopicTag() != null) {
                optionList.addAll(tagsData.getExamTopicTag());
            }
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    // 创建内部类来实现AdapterView.OnItemClickListener接口
    final class ItemClickListener implements AdapterView.OnItemClickListener {
        private FilterListViewAdapter adapter;
        private List<LabelStrOption> options;

        /**
         * Keeps the adapter and the shared optionList. Because updateTabs refills that list, the
         * listener always indexes the current tab's options.
         */
        public ItemClickListener(FilterListViewAdapter adapter, List<LabelStrOption> optionList) {
            this.adapter = adapter;
            this.options = optionList;
        }

        /**
         * 点击时改变选中状态，其他修改为未选中
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single choice: the tapped option toggles and every other option is unselected. For
            // options [A, B, C] with B selected, tapping C leaves only C selected with text C.
            // Tapping B again instead leaves none selected and selectedText empty. The text is
            // labelOther when it is non-empty, otherwise label.
            String selectedText = "";
            for (int i = 0; i < options.size(); i++) {
                LabelStrOption option = options.get(i);
                if (i == position) {
                    option.setSelected(!option.getSelected());
                    selectedText = option.getSelected() ? StringUtils.isEmpty(option.getLabelOther()) ? option.getLabel() : option.getLabelOther() : "";
                } else {
                    option.setSelected(false);
                }
                String message=String.format("onItemClick: %s%s", option.getLabel(), option.getSelected());
            }
            // Because addAll copied references, the flags changed above are on the same objects
            // the tagsData getters returned, which saveAndClose later saves.
            adapter.notifyDataSetChanged();

            // The current tab's summary shows selectedText with a close icon, or the tab's
            // all-items string with no icon when selectedText is empty.
            Drawable drawableRight = getResources().getDrawable(R.mipmap.filter_title_close);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            if (currentTab == SCHOOL_TAB) {
                if (StringUtils.isEmpty(selectedText)) {
                    tvSelectSchool.setText(getResources().getString(R.string.filter_all_school));
                    tvSelectSchool.setCompoundDrawables(null,null,null,null);
                } else {
                    tvSelectSchool.setText(selectedText);
                    tvSelectSchool.setCompoundDrawables(null, null, drawableRight, null);
                }
            } else  if (currentTab == GRADE_TAB) {
                if (StringUtils.isEmpty(selectedText)) {
                    tvSelectGrade.setText(getResources().getString(R.string.filter_all_grade));
                    tvSelectGrade.setCompoundDrawables(null,null,null,null);
                } else {
                    tvSelectGrade.setText(selectedText);
                    tvSelectGrade.setCompoundDrawables(null, null, drawableRight, null);
                }
            } else if (currentTab ==TOPIC_TAB) {
                if (StringUtils.isEmpty(selectedText)) {
                    tvSelectTopic.setText(getResources().getString(R.string.filter_all_topic));
                    tvSelectTopic.setCompoundDrawables(null,null,null,null);
                } else {
                    tvSelectTopic.setText(selectedText);
                    tvSelectTopic.setCompoundDrawables(null, null, drawableRight, null);
                }
            }

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves and finishes first; the event is then still passed to the default
        // handling.
        if (keyCode  == KeyEvent.KEYCODE_BACK) {
            saveAndClose();
        }
        return super.onKeyDown(keyCode, event);
    }
}
