/*
 * Builds the request for one exam list tab and reshapes replies for the list view. The tab type
 * picks the endpoint in getUrl and the query keys in buildParams. Paging there comes from the
 * TabListItem, and filter values come from tags saved through ReadingTestTagsRepository, which are
 * reloaded on every call. getRequestType can turn a school or topic tab into the all-exams tab
 * when the user has picked a school or topic. The static helpers used by the callbacks then either
 * stamp the picked label onto each exam or flatten grouped replies into one exam list, with a
 * first flag on each group's first exam.
 */
package com.tornenia.android.readingtest.loader;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.ReadingTestTagsRepository;
import com.tornenia.android.readingtest.TestCategoryManager;
import com.tornenia.android.readingtest.presenter.ReadingTestPresenter;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.ReadingTestSchoolDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTopicDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Http Loader helper
 */
public final class ReadingTestListLoader {

    /**
     * Its activity is cast to BaseActivity each time tags are loaded, so the fragment must be
     * attached to a BaseActivity when requests are built or replies are tagged.
     */
    public BaseFragment fragment;
    /**
     * Source of paging values for requests and target of the callbacks' results.
     */
    TabListItem listView;

    public ReadingTestListLoader(BaseFragment fragment, TabListItem view) {
        this.fragment = fragment;
        this.listView = view;
    }

    /**
     * Build requestParams
     *
     * @param tabType     the fragment type
     * @param selectedTab the selected sort tab
     */
    public RequestParams buildParams(int tabType, int selectedTab) {
        // Only TAB_ALL sends order and orderType. The other tab types send paging and filter
        // keys only, and an unknown tabType yields just pageNo.
        String orderFiled = "";
        // May be null when no tags are saved; every filter branch checks for that and then sends
        // paging keys only.
        ReadingTestTagsDTO tags = new ReadingTestTagsRepository((BaseActivity) fragment.getActivity()).loadTags();
        RequestParams params = new RequestParams();
        // Every tab type sends pageNo, set with put so a single value is kept.
        params.put("pageNo", listView.getPageNo());
        // TAB_MY_SCHOOL filters only by the category tab's grade. It does so only when saved tags
        // exist and the tab is present and is not the "all" entry.
        if (tabType == ReadingTestPresenter.TAB_MY_SCHOOL) {
            if (null != tags) {
                if (listView.getCategoryTab() != null && !listView.getCategoryTab().getAll()) {
                    params.add("gradeIds", "" + listView.getCategoryTab().getValue());
                }
            }
            params.put("pageSize", listView.getPageSize());
        } else if (tabType == ReadingTestPresenter.TAB_ALL) {
            params.put("pageSize", listView.getPageSize());
            // Any other selectedTab leaves orderFiled empty, and the order key is still sent with
            // that empty value.
            if (selectedTab == ReadingTestPresenter.SORT_HOT) {
                orderFiled = "examCount";
            } else if (selectedTab == ReadingTestPresenter.SORT_NEW) {
                orderFiled = "time";
            }

            if (null != tags) {
                // Each selected option adds one value under a repeated key: selected schools 3 and
                // 7 give schoolIds=3 and schoolIds=7.
                addOptionParams(params, "schoolIds", tags.getSchoolOptions());
                addOptionParams(params, "gradeIds", tags.getExamGradeTagList());
                addOptionParams(params, "topicIds", tags.getExamTopicTag());
            }
            params.put("order", orderFiled);
            params.put("orderType", "desc");
        } else if (tabType == ReadingTestPresenter.TAB_SCHOOL) {
            if (null != tags) {
                addOptionParams(params, "schoolIds", tags.getSchoolOptions());
                addOptionParams(params, "gradeIds", tags.getExamGradeTagList());
                addOptionParams(params, "topicIds", tags.getExamTopicTag());
            }
            // School and topic tabs size the page with getCount rather than getPageSize.
            params.put("pageSize", listView.getCount());
        } else if (tabType == ReadingTestPresenter.TAB_TOPIC) {
            if (null != tags) {
                addOptionParams(params, "schoolIds", tags.getSchoolOptions());
                addOptionParams(params, "gradeIds", tags.getExamGradeTagList());
                addOptionParams(params, "topicIds", tags.getExamTopicTag());
            }
            params.put("pageSize", listView.getCount());
        }

        new StringBuilder("params : ").append(params.toString());
        return params;
    }

    /**
     * build request url
     *
     * @param tabType the fragment type
     */
    public String getUrl(int tabType) {
        // Stays empty for a tabType matching none of the four constants.
        String url = "";
        if (tabType == ReadingTestPresenter.TAB_MY_SCHOOL) {
            url = "https://mapi2.exams.example/exam/group/v2/listMySchool";
        } else if (tabType == ReadingTestPresenter.TAB_ALL) {
            url = "https://mapi2.exams.example/exam/group/v2/list";
        } else if (tabType == ReadingTestPresenter.TAB_SCHOOL) {
            url = "https://mapi2.exams.example/exam/group/v2/school";
        } else if (tabType == ReadingTestPresenter.TAB_TOPIC) {
            url = "https://mapi2.exams.example/exam/group/v2/topic";
        }
        return url;
    }

    /**
     * A school or topic tab becomes TAB_ALL once any option in its list is selected.
     * Otherwise the input comes back unchanged, as it does for every other tab type.
     */
    public int getRequestType(int tabType) {
        // A null tags result keeps the input tab type, because both checks below need non-null
        // tags.
        ReadingTestTagsDTO tags = new ReadingTestTagsRepository((BaseActivity) fragment.getActivity()).loadTags();
        if (tabType == ReadingTestPresenter.TAB_SCHOOL) {
            if (tags != null && hasSelectedOption(tags.getSchoolOptions())) {
                tabType = ReadingTestPresenter.TAB_ALL;
            } else {
                tabType = ReadingTestPresenter.TAB_SCHOOL;
            }
        } else if (tabType == ReadingTestPresenter.TAB_TOPIC) {
            if (tags != null && hasSelectedOption(tags.getExamTopicTag())) {
                tabType = ReadingTestPresenter.TAB_ALL;
            } else {
                tabType = ReadingTestPresenter.TAB_TOPIC;
            }
        }
        return tabType;
    }

    /**
     * add the values of the selected options as request params
     */
    private static void addOptionParams(RequestParams params, String key, List<LabelStrOption> options) {
        // Uses add rather than put, so each selected value is kept beside earlier ones for the
        // same key; null or empty lists add nothing.
        if (null != options && options.size() > 0) {
            for (LabelStrOption labelFilter : options) {
                if (labelFilter.getSelected()) {
                    params.add(key, "" + labelFilter.getValue());
                }
            }
        }
    }

    /**
     * Stops at the first selected option; null or empty lists count as nothing selected.
     */
    private static boolean hasSelectedOption(List<LabelStrOption> options) {
        if (null != options && options.size() > 0) {
            for (LabelStrOption option : options) {
                if (option.getSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stamps the selected school's id and label onto the given exams, which are changed in place
     * and returned in order in a new list. With several options selected, the last one in list
     * order wins, and its labelOther is used unless blank, else its label. The first exam gets the
     * first flag even when no school is selected; in that case its other fields stay as parsed.
     * Null or empty input yields an empty list.
     */
    static List addSchoolTags(ReadingTestListLoader loader, List<ReadingTestDTO> originTestList, int total) {
        String selectedLabel = null;
        Integer selectedId = null;
        List<ReadingTestDTO> testList = new ArrayList<>();
        if (originTestList != null && originTestList.size() > 0) {
            ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) loader.fragment.getActivity());
            if (repository.loadTags().getSchoolOptions() != null
                    && repository.loadTags().getSchoolOptions().size() > 0) {
                for (LabelStrOption option : repository.loadTags().getSchoolOptions()) {
                    if (option.getSelected()) {
                        if (StringUtils.isBlank(option.getLabelOther())) {
                            selectedLabel = option.getLabel();
                        } else {
                            selectedLabel = option.getLabelOther();
                        }
                        selectedId = option.getValue();
                    }
                }

            }
            for (int i = 0; i < originTestList.size(); i++) {
                ReadingTestDTO item = originTestList.get(i);
                if (i == 0) {
                    item.setmFirst(true);
                }
                if (!StringUtils.isBlank(selectedLabel)) {
                    item.setmType(TestCategoryManager.TAB_SCHOOL);
                    item.setmSchoolId(selectedId);
                    item.setmSchoolName(selectedLabel);
                    // Every stamped exam gets the page reply's total, not a per-school count.
                    item.setTotal(total);
                }

                testList.add(item);
            }
        }
        return testList;
    }

    /**
     * Applies the same selection rule as addSchoolTags to the topic options, but sets the first
     * flag only when a topic label was found, so with no topic selected the exams pass through
     * unchanged.
     */
    static List addTopicTags(ReadingTestListLoader loader, List<ReadingTestDTO> originTestList, int total) {
        String selectedLabel = null;
        Integer selectedId = null;
        List<ReadingTestDTO> testList = new ArrayList<>();
        if (originTestList != null && originTestList.size() > 0) {
            ReadingTestTagsRepository repository = new ReadingTestTagsRepository((BaseActivity) loader.fragment.getActivity());
            if (repository.loadTags().getExamTopicTag() != null
                    && repository.loadTags().getExamTopicTag().size() > 0) {
                for (LabelStrOption option : repository.loadTags().getExamTopicTag()) {
                    if (option.getSelected()) {
                        if (StringUtils.isBlank(option.getLabelOther())) {
                            selectedLabel = option.getLabel();
                        } else {
                            selectedLabel = option.getLabelOther();
                        }
                        selectedId = option.getValue();
                    }
                }

            }
            for (int i = 0; i < originTestList.size(); i++) {
                ReadingTestDTO item = originTestList.get(i);
                if (!StringUtils.isBlank(selectedLabel)) {
                    if (i == 0) {
                        item.setmFirst(true);
                    }
                    item.setmType(TestCategoryManager.TAB_TOPIC);
                    item.setmTopicId(selectedId);
                    item.setmTopicName(selectedLabel);
                    item.setTotal(total);
                }
                testList.add(item);
            }
        }
        return testList;
    }

    // transfer paged schools to paged exams
    static List flattenSchools(List<ReadingTestSchoolDTO> schoolList) {
        // Each school's exams are added in order, each carrying that school's id, name and exam
        // count. Example: school A with 2 exams and school B with 1 give 3 items, flagged at A's
        // first and B's first, with totals 2, 2 and 1. Schools with a null or empty exam list add
        // nothing.
        List<ReadingTestDTO> testList = new ArrayList<>();
        if (schoolList != null && schoolList.size() > 0) {
            for (ReadingTestSchoolDTO school : schoolList) {
                if (school.getExaminationList() != null && school.getExaminationList().size() > 0) {
                    for (int i = 0; i < school.getExaminationList().size(); i++) {
                        ReadingTestDTO item = school.getExaminationList().get(i);
                        // The flag repeats for each school because i restarts at zero for every
                        // school's exam list.
                        if (i == 0) {
                            item.setmFirst(true);
                        }
                        item.setmType(TestCategoryManager.TAB_SCHOOL);
                        item.setmSchoolId(school.getSchoolId());
                        item.setmSchoolName(school.getSchoolName());
                        item.setTotal(school.getSchoolExamCount());
                        testList.add(item);
                    }
                }
            }
        }
        return testList;
    }

    // transfer paged topics to paged exams
    static List flattenTopics(List<ReadingTestTopicDTO> topicList) {
        // Topic counterpart of flattenSchools: exams keep topic order, each takes its topic's id,
        // name and exam count, and the first exam of each topic is flagged.
        List<ReadingTestDTO> testList = new ArrayList<>();
        if (topicList != null && topicList.size() > 0) {
            for (ReadingTestTopicDTO topic : topicList) {
                if (topic.getExaminationList() != null && topic.getExaminationList().size() > 0) {
                    for (int i = 0; i < topic.getExaminationList().size(); i++) {
                        ReadingTestDTO item = topic.getExaminationList().get(i);
                        if (i == 0) {
                            item.setmFirst(true);
                        }
                        item.setmType(TestCategoryManager.TAB_TOPIC);
                        item.setmTopicId(topic.getTopicId());
                        item.setmTopicName(topic.getTopicName());
                        item.setTotal(topic.getTopicExamCount());
                        testList.add(item);
                    }
                }
            }
        }
        return testList;
    }
}
