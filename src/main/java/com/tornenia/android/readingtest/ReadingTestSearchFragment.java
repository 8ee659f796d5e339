/*
 * Runs a paged keyword search over reading tests inside a fragment. Queries from the search box or
 * initialQuery go to SearchHistoryController, and only its onSearch callback calls search, which
 * loads page one into results. Scrolling to the bottom calls processLoadMore to append the next
 * page. Both paths report through the handler's numbered messages, which move pageNo, reachedEnd,
 * the footer and the empty notice. The shared fields loading, reachedEnd, pageNo, query and
 * searchId keep load-more requests from overlapping or mixing with a newer search, and tapping a
 * result opens CommonFragmentActivity for it.
 */
package com.tornenia.android.readingtest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.KeywordListener;
import com.tornenia.android.book.SearchHistoryController;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.ScrollListView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;

import java.util.ArrayList;
import java.util.List;

public class ReadingTestSearchFragment extends BaseFragment {
    View rootView;

    //输入框
    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    //搜索list
    @BindView(R.id.searchResultListView)
    ListView searchResultListView;

    //搜索结果为空提示内容
    @BindView(R.id.rlEmptyMessage)
    RelativeLayout rlEmptyMessage;

    //listView
    @BindView(R.id.listView)
    ScrollListView listView;

    //搜索历史记录
    @BindView(R.id.svRecordList)
    ScrollView svRecordList;

    //清空布局
    @BindView(R.id.llClear)
    LinearLayout llClear;

    /**
     * Manages the history list views; the fragment starts a search only from this controller's
     * listener.
     */
    SearchHistoryController searchHistoryView;


    /**
     * 搜索相关start
     */
    SearchResultAdapter resultAdapter;

    /**
     * Footer row after the last result that shows load-more progress; it stays hidden until a
     * further page is requested.
     */
    private FooterViewManager footerManager;

    //初始化时，就搜索的关键字
    String initialQuery;
    /**
     * 搜索相关end
     */

    //等待框
    Dialog loadingDialog = null;

    /**
     * Start time of the latest first-page search; it sets how soon the loading dialog may close.
     */
    long lastRequestTime = 0;


    @OnClick(R.id.tvCancel)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_reading_test_search, container, false);
        ButterKnife.bind(this, rootView);

        // Built before the listeners below because the keyboard action, the listener assignment
        // and initData all use it.
        searchHistoryView = new SearchHistoryController((BaseActivity) getActivity(),
                listView, svRecordList, llClear);
        //设置搜索按钮方式
        etSearch.setSingleLine();
        // The keyboard action hides the keyboard and passes any non-empty text to the history
        // controller; returning true consumes the action even when the text is empty.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 先隐藏键盘
                ((InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(etSearch.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                String query=etSearch.getText().toString();
                if(!StringUtils.isEmpty(query))
                    searchHistoryView.search(query);
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the empty notice and empties the adapter, so old results never
                // sit under a changed query.
                rlEmptyMessage.setVisibility(View.GONE);
                resultAdapter.clearData();
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchHistoryView.listener = new KeywordListener() {
            @Override
            public void onKeywordSelected(String keyword) {
            }

            @Override
            public void onSearch(String result) {
                // Null becomes empty and the text is trimmed, so a blank result starts no search;
                // otherwise the box shows the query with the cursor at its end before search runs.
                String query = "";
                if (result != null)
                    query = result.toString();
                query = query.trim();

                if (!StringUtils.isEmpty(query)) {
                    etSearch.setText(query);
                    etSearch.setSelection(etSearch.getText().length());
                    search(query);
                }
            }
        };

        /**
         * 搜索
         */
        resultAdapter = new SearchResultAdapter((BaseActivity) getActivity(), results);
        //快速查询列表，绑定数据
        searchResultListView.setAdapter(resultAdapter);
        //========分页加载搜索结果进行监听
        footerManager = new FooterViewManager((BaseActivity) getActivity());
        footerManager.view.setVisibility(View.GONE);
        // Added as a non-selectable row placed just after the last result.
        searchResultListView.addFooterView(footerManager.view, null, false);
        searchResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Recomputed on every scroll; a page loads only when scrolling stops while this is
            // true.
            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (atBottom) {
                        //到底了，加载更多
                        processLoadMore();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes the footer, and the test allows one row of slack. With
                // 10 results plus the footer (11 rows), first visible 5 and 5 visible gives 10 >=
                // 10, so the bottom counts as reached.
                atBottom = (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= (totalItemCount - 1)));
            }
        });

        //点击项
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Guards against positions past the loaded results, such as the footer row.
                if (results.size() > position) {
                    //三阅详情
                    Intent intent = new Intent(((BaseActivity) getActivity()), CommonFragmentActivity.class);
                    // CommonFragmentActivity receives type 3 and the tapped exam DTO, marked with
                    // reading-test type 1.
                    intent.putExtra("CommonFragmentType", 3);
                    ReadingTestDTO examDto = results.get(position);
                    examDto.setmReadingTestType(1);
                    intent.putExtra("exam_dto", examDto);
                    ((BaseActivity) getActivity()).startActivity(intent);
                }

            }
        });
        // Runs after the adapter exists because setting the box text fires onTextChanged, which
        // uses resultAdapter.
        initData();
        return rootView;
    }

    private void initData() {
        // A non-empty initialQuery set before the view is built is shown in the box and sent
        // through the history controller like a typed query.
        if(!StringUtils.isEmpty(this.initialQuery)) {
            this.etSearch.setText(initialQuery);

            searchHistoryView.search(this.initialQuery);
        }
    }

    /**
     * 搜索相关start
     */
    boolean loading = false;
    /**
     * Set once the loaded count reaches the server's total and cleared by each new search; while
     * true, processLoadMore does nothing.
     */
    boolean reachedEnd = false;
    /**
     * Next page to request: search resets it to 1, and messages 1 and 2 advance it after a page
     * arrives.
     */
    int pageNo = 1;
    int pageSize = 10;
    String query = "";
    // Advanced by each first-page search; further-page replies carrying an older value are ignored.
    int searchId = 0;
    /**
     * Passed to the adapter at creation; search replaces its contents and load-more appends to
     * them.
     */
    List<ReadingTestDTO> results = new ArrayList();



    /**
     * Handles the numbered messages on the looper of the thread that built the fragment: 1 and 2
     * mean a page arrived with more left, 3 a load-more started, 4 a search failed or came back
     * empty, 5 everything is loaded, 6 close the dialog, 7 a load-more failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //搜索成功
                    pageNo++;
                    if (results.size() > 0) {
                        rlEmptyMessage.setVisibility(View.GONE);
                    } else {
                        rlEmptyMessage.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 2: {
                    //加载更多成功
                    pageNo++;
                    if (results.size() > 0) {
                        rlEmptyMessage.setVisibility(View.GONE);
                    } else {
                        rlEmptyMessage.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 3: {
                    //加载更多,分页
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                }
                break;
                case 4: {
                    //搜索失败或结果为空，清屏
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    footerManager.view.setVisibility(View.GONE);
                    rlEmptyMessage.setVisibility(View.VISIBLE);
                }
                break;
                case 5: {
                    //加载更多,到底
                    reachedEnd = true;
                    //延迟关闭footer
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if (results.size() > 0) {
                        rlEmptyMessage.setVisibility(View.GONE);
                    } else {
                        rlEmptyMessage.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 6: {
                    //关闭等待框
                    loadingDialog.cancel();
                }
                break;
                case 7: {
                    //加载更多失败
                    footerManager.view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };


    /**
     * 三阅快速搜索
     */
    private void search(String query) {
        // A new search resets paging and marks loading; bumping searchId makes any load-more reply
        // still in flight be ignored.
        this.query = query;
        loadingDialog = DialogFactory.buildAnimationDialog((BaseActivity) getActivity(), "正在获取数据。。。", null);
        loadingDialog.show();
        lastRequestTime = System.currentTimeMillis();
        loading = true;
        reachedEnd = false;
        pageNo = 1;
        searchId++;

        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("query", query);
        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/group/v2/custom/list", params,
                new ResponseCallback(ReadingTestSearchFragment.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccessText(int statusCode, String response) {
                        com.tornenia.android.common.network.bean.Response<Paged<ReadingTestDTO>> res =
                                JsonUtils.fromJson(response, new TypeToken<com.tornenia.android.common.network.bean.Response<Paged<ReadingTestDTO>>>() {
                                }
                                        .getType());
                        // Success needs both Response.successData and a non-null list; anything
                        // else goes to message 4 and clears the screen.
                        if (com.tornenia.android.common.network.bean.Response.successData(res) && res.getData().getListData() != null) {
                            results.clear();
                            results.addAll(res.getData().getListData());
                            resultAdapter.notifyDataSetChanged();

                            // Comparing with totalCount tells whether more pages exist. With a
                            // total of 25 and pageSize 10, page one gives 10 < 25 (message 1,
                            // pageNo 2), page two gives 20 (message 2, pageNo 3), and page three
                            // reaches 25 (message 5, reachedEnd).
                            if (results.size() >= res.getData().getTotalCount()) {
                                handler.sendEmptyMessage(5);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable e, String errorResponse) {
                        handler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onRequestFinished() {
                        // Runs after success or failure, so later bottom scrolls can load pages
                        // again.
                        loading = false;

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            // When the request finished within 500 ms of starting, message 6
                            // closes the dialog half a second later instead of at once, so the
                            // dialog stays visible for at least that long.
                            if (System.currentTimeMillis() - lastRequestTime < 500) {
                                handler.sendEmptyMessageDelayed(6, 500);
                            } else {
                                loadingDialog.cancel();

                            }
                        }
                    }
                });
    }


    private void processLoadMore() {
        // Skips when every result is loaded or a request of either kind is pending, so no page is
        // requested twice.
        if (!reachedEnd && !loading) {
            handler.sendEmptyMessage(3);
            loading = true;
            // Captured so each callback below can tell whether a newer search began while this
            // page was loading.
            final int requestId = searchId;

            RequestParams paramsLoadMore = new RequestParams();
            // pageNo and query are as the last successful page left them, so the server returns
            // the page right after what is shown.
            paramsLoadMore.put("pageNo", pageNo);
            paramsLoadMore.put("pageSize", pageSize);
            paramsLoadMore.put("query", query);
            getActivity();
            imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/group/v2/custom/list", paramsLoadMore,
                    new ResponseCallback(ReadingTestSearchFragment.this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccessText(int statusCode, String response) {
                            com.tornenia.android.common.network.bean.Response<Paged<ReadingTestDTO>> res =
                                    JsonUtils.fromJson(response, new TypeToken<com.tornenia.android.common.network.bean.Response<Paged<ReadingTestDTO>>>() {
                                    }
                                            .getType());
                            if (requestId != searchId) {
                                return;
                            }
                            if (com.tornenia.android.common.network.bean.Response.successData(res) && res.getData().getListData() != null) {
                                // Appends to the current list, so the end test below uses the
                                // combined count.
                                results.addAll(res.getData().getListData());
                                resultAdapter.notifyDataSetChanged();

                                if (results.size() >= res.getData().getTotalCount()) {
                                    handler.sendEmptyMessage(5);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                // A reply that fails the success check is handled like a network
                                // failure: the footer hides and a toast is shown.
                                handler.sendEmptyMessage(7);
                            }
                        }

                        @Override
                        public void onFailureText(int statusCode, Throwable e, String errorResponse) {
                            if (requestId == searchId) {
                                handler.sendEmptyMessage(7);
                            }
                        }

                        @Override
                        public void onRequestFinished() {
                            // Only a reply for the current search clears loading, so a stale page
                            // cannot reopen loading while the newer search's request is pending.
                            if (requestId == searchId) {
                                loading = false;
                            }
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.search_green);
    }
}
