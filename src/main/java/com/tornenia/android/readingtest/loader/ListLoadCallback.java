/*
 * Parses a list page reply and hands its exams to the loader's TabListItem. The state field
 * chooses the JSON shape: TAB_ALL and TAB_MY_SCHOOL replies hold exams directly, while TAB_SCHOOL
 * and TAB_TOPIC replies hold schools or topics whose exams are flattened by ReadingTestListLoader.
 * The tabType field matters only for the direct shape, where it decides whether school or topic
 * labels are stamped onto the exams. A missing list or a failed request shows the empty state, and
 * the finish callback hides the loading indicator.
 */
package com.tornenia.android.readingtest.loader;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.readingtest.presenter.ReadingTestPresenter;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.ReadingTestSchoolDTO;
import com.tornenia.android.readingtest.bean.ReadingTestTopicDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP 请求结果回调函数
 */
public final class ListLoadCallback extends ResponseCallback {

    /**
     * Selects which reply shape to parse; a value matching none of the four tab constants leaves
     * the view untouched on success.
     */
    final int state;
    /**
     * Can differ from state, as when getRequestType maps a school or topic tab with a selected
     * option to TAB_ALL; it is read only inside the direct-exam branch.
     */
    final int tabType;
    final ReadingTestListLoader loader;
    /**
     * Not read here except to pass it, unchanged, to setItemsWithFlag with each list.
     */
    final boolean loadMore;

    public ListLoadCallback(ReadingTestListLoader loader, BaseFragment fragment, int state, int tabType, boolean loadMore) {
        super(fragment);
        this.loader = loader;
        this.state = state;
        this.tabType = tabType;
        this.loadMore = loadMore;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccessText(int statusCode, String responseString) {
        if (state == ReadingTestPresenter.TAB_ALL || state == ReadingTestPresenter.TAB_MY_SCHOOL) {
            Response<Paged<ReadingTestDTO>> resp = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<Paged<ReadingTestDTO>>>() {
                    }.getType());

            if (Response.successData(resp) && resp.getData().getListData() != null) {
                // A raw list because the tagging and flattening helpers return untyped lists;
                // every entry is a ReadingTestDTO.
                List testList = new ArrayList();
                // A direct-exam reply carries no school grouping, so the selected school's id and
                // name are stamped onto the exams here.
                if (tabType == ReadingTestPresenter.TAB_SCHOOL) {
                    testList.addAll(ReadingTestListLoader.addSchoolTags(loader, resp.getData().getListData(),
                            resp.getData().getTotalCount()));
                } else if (tabType == ReadingTestPresenter.TAB_TOPIC) {
                    testList.addAll(ReadingTestListLoader.addTopicTags(loader, resp.getData().getListData(),
                            resp.getData().getTotalCount()));
                } else {
                    testList.addAll(resp.getData().getListData());
                }
                // The count passed on is the server's paged total, not the size of this page.
                loader.listView.setItemsWithFlag(testList, state, resp.getData().getTotalCount(), loadMore);
            } else {
                // Also reached when success holds but the list is null; a non-null empty list
                // still goes to setItemsWithFlag.
                loader.listView.showEmpty();
            }
        } else if (state == ReadingTestPresenter.TAB_SCHOOL) {
            Response<Paged<ReadingTestSchoolDTO>> resp = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<Paged<ReadingTestSchoolDTO>>>() {
                    }.getType());

            if (Response.successData(resp) && resp.getData().getListData() != null) {
                List testList = new ArrayList();
                // Each school's exams come out in order, with the first exam of every school
                // flagged.
                testList.addAll(ReadingTestListLoader.flattenSchools(resp.getData().getListData()));
                loader.listView.setItemsWithFlag(testList, state, resp.getData().getTotalCount(), loadMore);
            } else {
                loader.listView.showEmpty();
            }
        } else if (state == ReadingTestPresenter.TAB_TOPIC) {
            Response<Paged<ReadingTestTopicDTO>> resp = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<Paged<ReadingTestTopicDTO>>>() {
                    }.getType());

            if (Response.successData(resp) && resp.getData().getListData() != null) {
                List testList = new ArrayList();
                testList.addAll(ReadingTestListLoader.flattenTopics(resp.getData().getListData()));
                loader.listView.setItemsWithFlag(testList, state, resp.getData().getTotalCount(), loadMore);
            } else {
                loader.listView.showEmpty();
            }
        }
    }

    @Override
    public void onFailureText(int statusCode, Throwable e, String responseString) {
        // Any failure replaces the list with the empty state, whatever the status code.
        loader.listView.showEmpty();
    }


    @Override
    public void onRequestFinished() {
        // Hides the loading indicator for success and failure alike.
        loader.listView.hideLoading();
    }
}
