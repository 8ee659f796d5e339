/*
 * Builds the school page's horizontal book strip. The constructor inflates its own layout, binds
 * the views and attaches a SchoolBooksAdapter over the books field. loadBooks then fetches the
 * list over HTTP and refills that same list in place before it notifies the adapter. A tap on
 * tvToTest opens the reading-test screen. rootView keeps the inflated layout, which is not
 * attached to any parent here.
 */
package com.tornenia.android.school;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.school.bean.SchoolBookInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校页部分管理类
 *
 */
public class SchoolBooksListManager {

    @BindView(R.id.tvToTest) TextView tvToTest;
    @BindView(R.id.rvBookInfoList)
    HorizontalRecyclerView rvBookInfoList;

    /**
     * The adapter holds this exact list instance. It must be changed in place and never
     * reassigned, or the adapter would keep reading the old list.
     */
    private List<SchoolBookInfoDTO> books = new ArrayList<>();
    private SchoolBooksAdapter adapter = null;
    private BaseActivity activity;


    View rootView;
    public SchoolBooksListManager(BaseActivity activity){
        this.activity = activity;

        // The layout is inflated with a null parent, so it stays unattached and its root layout
        // params are not applied.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_school_books_list, null);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBookInfoList.setLayoutManager(linearLayoutManager);
        rvBookInfoList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the still-empty books list; rows appear once loadBooks fills
        // it.
        adapter = new SchoolBooksAdapter(activity, books);
        rvBookInfoList.setAdapter(adapter);

    }

    public final void loadBooks() {
        // Nothing is requested while MemberStore.currentCenterInfo is null, and the list keeps
        // whatever it already holds.
        if (MemberStore.currentCenterInfo != null){
            RequestParams params = new RequestParams();
            ResponseCallback callback = new ResponseCallback(activity) {

                @Override
                public final void onStart() {
                    super.onStart();
                }
                @Override
                public final void onSuccessText(int statusCode, String content) {
                    // The body is parsed into a Response that wraps a list of SchoolBookInfoDTO.
                    // The anonymous TypeToken keeps the generic type that erasure would otherwise
                    // drop.
                    Response<List<SchoolBookInfoDTO>> response = JsonUtils.fromJson(content, new TypeToken<Response<List<SchoolBookInfoDTO>>>() {
                    }.getType());

                    // Only a response that Response.successData accepts replaces the contents;
                    // clear followed by addAll keeps the same list instance the adapter reads.
                    if (Response.successData(response)) {
                        books.clear();
                        books.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public final void onRequestFinished() {
                }

                // The failure and finish handlers are empty, so a failed request leaves the
                // previous books on screen.
                @Override
                public final void onFailureText(int statusCode, Throwable error, String content) {
                }
            };
            // The request sends an empty parameter set, and its results arrive through the
            // callback above.
            activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/school/index/v3", params, callback);
        }

    }

    @OnClick(R.id.tvToTest)
    void onClickToTest() {
        // Type 1 selects the screen in the reading-test package's CommonFragmentActivity, not the
        // one in this package.
        Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 1);
        activity.startActivity(intent);
    }
}
