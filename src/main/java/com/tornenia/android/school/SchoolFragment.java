/*
 * Runs the school page: a pull-to-refresh exam list with three header views above it, which are
 * the member header, the books list and an empty-state message. On creation it binds views, builds
 * the list, requests the member's class info and loads books and exams. Each time the page becomes
 * visible it requests class info again, and it reloads books and exams when a reload is pending.
 * The class info decides whether the school layout or the unbound layout shows, and it fills the
 * header. Each request is skipped while no member is logged in, and the fragment acts as its own
 * PageLoader for refreshes.
 */
package com.tornenia.android.school;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.school.bean.MemberClazzInfo;
import com.tornenia.android.school.bean.SchoolExamDTO;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * [教育页面]
 */
public class SchoolFragment extends BaseListFragment implements PageLoader {


    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rvExamList)
    CommonRecycleView rvExamList;
    @BindView(R.id.llSchool)
    LinearLayout llSchool;
    @BindView(R.id.rlSchoolUnbind)
    RelativeLayout rlSchoolUnbind;

    View rootView;
    private SchoolBooksListManager booksListManager;
    private SchoolHeaderManager headerManager;
    private SchoolExamEmptyView examEmptyView;

    private LinearLayoutManager layoutManager;

    private SchoolExamListAdapter examListAdapter;

    /**
     * Null until a class-info request succeeds and reset to null when one fails; while it is null,
     * a later non-refresh success also reloads books and exams.
     */
    private MemberClazzInfo memberClazzInfo = null;
    /**
     * The adapter is built on this same list, so updates must change it in place and then notify
     * the adapter rather than replace the field.
     */
    private List<SchoolExamDTO> examList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_school, container, false);

        // Binding must come before initList, which configures rvExamList and mPtrFrame.
        ButterKnife.bind(this, rootView);

        initList();

        // Uses refresh true because books and exams are loaded right after, so the callback must
        // not load them a second time.
        loadMemberClazzInfo(true);

        booksListManager.loadBooks();

        loadExamList();

        return rootView;
    }

    /**
     * Ends page tracking only while the page is visible, pairing with the onPageStart call in
     * setUserVisibleHint.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            MobclickAgent.onPageEnd("page_school");
        }
    }

    /**
     * With no logged-in member this only sets schoolReloadPending, so the next visible call reloads
     * books and exams. With refresh false, the first successful class info after none also reloads
     * them.
     */
    private void loadMemberClazzInfo(final boolean refresh) {
        if (MemberStore.currentCenterInfo == null) {
            HomePageHelper.schoolReloadPending = true;
        } else {
            RequestParams params = new RequestParams();
            params.add("mobileNo", MemberStore.currentCenterInfo.getMobileNo());

            getActivity();
            // Posts the member's mobile number; the reply is parsed into a Response wrapping
            // MemberClazzInfo.
            imageLoaderManager.httpClient.postWithParams("https://mapi2.bookapp.example/member/getMemberClazzInfo", params, new ResponseCallback(this) {


                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<MemberClazzInfo> response = JsonUtils.fromJson(content,
                            new TypeToken<Response<MemberClazzInfo>>() {
                            }.getType());
                    if (Response.successData(response)) {
                        // Example: when the page first becomes visible, loadMemberClazzInfo(false)
                        // runs with memberClazzInfo null, so a success reloads books and exams
                        // once; later successes find the field set and skip the reload.
                        if (!refresh && memberClazzInfo == null) {
                            booksListManager.loadBooks();
                            loadExamList();
                        }
                        memberClazzInfo = response.getData();
                    } else {
                        memberClazzInfo = null;
                    }
                    // The unbound layout shows when no member is logged in, class info is missing,
                    // or it has no school ID; only otherwise is the header filled.
                    if (MemberStore.currentCenterInfo == null || memberClazzInfo == null || memberClazzInfo.getSchoolId() == null) {
                        llSchool.setVisibility(View.GONE);
                        rlSchoolUnbind.setVisibility(View.VISIBLE);
                    } else {
                        llSchool.setVisibility(View.VISIBLE);
                        rlSchoolUnbind.setVisibility(View.GONE);
                        headerManager.setMemberInfo(memberClazzInfo);
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {

                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {

                }

            });
        }

    }

    @Override
    protected void initList() {
        super.initList();

        headerManager = new SchoolHeaderManager((BaseActivity) getActivity());
        booksListManager = new SchoolBooksListManager((BaseActivity) getActivity());
        examEmptyView = new SchoolExamEmptyView((BaseActivity) getActivity());

        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvExamList.setLayoutManager(layoutManager);

        DividerItemDecoration2 dividerItemDecoration2 = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        rvExamList.addItemDecoration(dividerItemDecoration2);

        rvExamList.setItemAnimator(new DefaultItemAnimator()); // 带动画

        // The adapter gets examList itself, which loadExamList later refills.
        examListAdapter = new SchoolExamListAdapter((BaseActivity) getActivity(), examList);
        rvExamList.setAdapter(examListAdapter);
        // The decoration is handed the list's proxy adapter, which is fetched after setAdapter.
        dividerItemDecoration2.proxyAdapter = rvExamList.getProxyRecycleViewAdapter();

        // Headers stack top to bottom as member header, books list, then the empty-state view,
        // which starts hidden.
        rvExamList.addHeaderView(headerManager.headerView);
        rvExamList.addHeaderView(booksListManager.rootView);
        examEmptyView.hide();
        rvExamList.addHeaderView(examEmptyView.rootView);

        PullRefreshHelper.setup((BaseActivity) getActivity(), this.mPtrFrame);
    }

    @Override
    protected Boolean canPullRefresh() {
        // Pull-to-refresh is allowed only while the books list's touchEnabled flag is set.
        return booksListManager.rvBookInfoList.touchEnabled;
    }

    @Override
    protected PageLoader createListCallback() {
        // Supplies this fragment as the PageLoader, so refreshes reach refreshData.
        return this;
    }

    @Override
    protected PtrClassicFrameLayout createRefreshLayout() {
        return mPtrFrame;
    }

    @Override
    protected ListAdapterView createListAdapterView() {
        return rvExamList;
    }

    @Override
    public void clearPageData() {

    }

    /**
     * Fetches the exam list for a logged-in member, replaces examList with the result, and
     * switches the empty-state header between hidden and a message.
     */
    public void loadExamList() {
        if (MemberStore.currentCenterInfo != null) {
            // The loading flag is set here and cleared in onRequestFinished.
            loading = true;
            messageHandler.sendEmptyMessage(804);
            RequestParams params = new RequestParams();
            getActivity();
            imageLoaderManager.httpClient.getWithParams("https://usl.bookapp.example/uslapi/uslapi/v3/eg/list", params, new ResponseCallback(this) {

                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<List<SchoolExamDTO>> response = JsonUtils.fromJson(content,
                            new TypeToken<Response<List<SchoolExamDTO>>>() {
                            }.getType());
                    if (Response.successData(response)) {
                        // Clears and refills in place because the adapter holds this same list.
                        examList.clear();
                        examList.addAll(response.getData());
                        examListAdapter.notifyDataSetChanged();
                        if (examList.size() > 0) {
                            examEmptyView.hide();
                        } else {
                            examEmptyView.showMessage(getString(R.string.my_school_exam_empty));
                        }
                    } else {
                        examEmptyView.showMessage(getString(R.string.my_school_exam_empty));
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                    // Example: with 3 exams already listed and status 503, the rows stay and a
                    // short "waiting" toast shows. With an empty list, 503 shows the error message
                    // and any other status shows the empty message.
                    if (examList.size() > 0) {
                        examEmptyView.hide();
                        if (statusCode == 503) {
                            Toast.makeText((BaseActivity) getActivity(), getString(R.string.my_school_exam_list_waiting), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (statusCode == 503) {
                            examEmptyView.showMessage(getString(R.string.my_school_exam_error));
                        } else {
                            examEmptyView.showMessage(getString(R.string.my_school_exam_empty));
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                    // The list has no paging, so every finished request marks no more data and
                    // ends both the refresh and load indicators.
                    loading = false;
                    noMoreData = true;
                    rvExamList.showNoMoreData();
                    mPtrFrame.refreshComplete();
                    rvExamList.onLoadFinished();
                }

            });
        }
    }

    @Override
    public void refreshData() {
        booksListManager.loadBooks();
        loadExamList();
    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing while the fragment has no activity.
        if ((BaseActivity) getActivity() != null) {
            if (isVisibleToUser) {
                // A reload flag set while no member was logged in is cleared and acted on once a
                // member exists.
                if (MemberStore.currentCenterInfo != null && HomePageHelper.schoolReloadPending) {
                    HomePageHelper.schoolReloadPending = false;
                    booksListManager.loadBooks();
                    loadExamList();
                }
                // Runs on every visible call and uses refresh false so the callback may reload
                // books and exams when class info first arrives.
                loadMemberClazzInfo(false);
                MobclickAgent.onPageStart("page_school");
                StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.my_school_header_bg);
            } else {
                MobclickAgent.onPageEnd("page_school");
            }
        }
    }

}
