/*
 * Parses a page reply for the same four tab states and replaces the TabListItem's items through
 * setItems. It takes no tab type and no load-more flag, so direct-exam replies are passed on
 * without school or topic labels, while school and topic replies are still flattened. Failed
 * requests and replies without a list leave the view as it was. The finish callback touches the
 * view in every case, hiding the progress indicator.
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
 * Page List Http request callback
 */
public final class ListPageCallback extends ResponseCallback {

    final ReadingTestListLoader loader;
    /**
     * Chooses the reply shape; an unmatched value makes success a no-op.
     */
    final int state;

    public ListPageCallback(ReadingTestListLoader loader, BaseFragment fragment, int state) {
        super(fragment);
        this.loader = loader;
        this.state = state;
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
                // The parsed list goes to the view itself, with no copy and no label stamping.
                loader.listView.setItems(resp.getData().getListData(), state, resp.getData().getTotalCount());
            }
        } else if (state == ReadingTestPresenter.TAB_SCHOOL) {
            Response<Paged<ReadingTestSchoolDTO>> resp = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<Paged<ReadingTestSchoolDTO>>>() {
                    }.getType());

            if (Response.successData(resp) && resp.getData().getListData() != null) {
                List testList = new ArrayList();
                // Flattening turns the paged schools into one exam list, so the total count still
                // counts schools, as the server sent it.
                testList.addAll(ReadingTestListLoader.flattenSchools(resp.getData().getListData()));
                loader.listView.setItems(testList, state, resp.getData().getTotalCount());
            }
        } else if (state == ReadingTestPresenter.TAB_TOPIC) {
            Response<Paged<ReadingTestTopicDTO>> resp = JsonUtils.fromJson(responseString,
                    new TypeToken<Response<Paged<ReadingTestTopicDTO>>>() {
                    }.getType());
            if (Response.successData(resp) && resp.getData().getListData() != null) {
                List testList = new ArrayList();
                testList.addAll(ReadingTestListLoader.flattenTopics(resp.getData().getListData()));
                loader.listView.setItems(testList, state, resp.getData().getTotalCount());
            }
        }
    }

    /**
     * Leaves the current items in place; nothing is shown for the failure.
     */
    @Override
    public void onFailureText(int statusCode, Throwable error, String responseString) {
    }


    @Override
    public void onRequestFinished() {
        // Hides the progress indicator, not the loading one that the load callback hides.
        loader.listView.hideProgress();
    }
}
