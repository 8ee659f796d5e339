/*
 * Searches poems by name and shows the results in a paged list. Typing feeds
 * SearchHistoryController, which reports a picked keyword back into the text field or reports a
 * search; a search stores the keyword and loadPoemList fetches page 1, replacing poemList.
 * loadNextPage appends later pages; BaseListFragment drives it through the PageLoader this class
 * returns from createListCallback. Both requests share keyword and poemList here, plus the
 * inherited currentPage, pageSize, loading and noMoreData, and report the list state to
 * messageHandler by numeric codes.
 */
package com.tornenia.android.poem;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.KeywordListener;
import com.tornenia.android.book.SearchHistoryController;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.ScrollListView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.KeyboardHeightWatcher;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.poem.bean.PoemListItemDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索诗词
 */

public class SearchPoemFragment extends BaseListFragment implements PageLoader {

    /**
     * Handles the search history, the clear button and the suggestion list. It reports a picked
     * keyword or a search through listener.
     */
    private SearchHistoryController searchSuggestHelper;

    @BindView(R.id.ivSearchBg)
    ImageView ivSearchBg;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.svRecordList)
    ScrollView svRecordList;
    @BindView(R.id.llClear)
    LinearLayout llClear;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.rvPoemList)
    CommonRecycleView rvPoemList;
    @BindView(R.id.listView)
    ScrollListView listView;

    View rootView = null;
    /**
     * The adapter is built on this same list object, so responses change it in place and call
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    List<PoemListItemDTO> poemList = new ArrayList<PoemListItemDTO>();
    PoemListAdapter adapter;
    LinearLayoutManager layoutManager;

    @OnClick(R.id.iBtnBack)
    void onClickBack(){
        ((BaseActivity)getActivity()).finish();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_search_poem, container, false);
        ButterKnife.bind(this, rootView);

        initList();
        return rootView;
    }

    /**
     * Set only by onSearch; while empty, requests carry no name parameter and list every poem.
     */
    private String keyword = "";

    @Override
    protected final void initList() {
        // Runs from onCreateView after ButterKnife.bind, since every step below uses the bound
        // views.
        super.initList();
        searchSuggestHelper = new SearchHistoryController((BaseActivity) getActivity(),
                listView, svRecordList, llClear);
        etSearch.setSingleLine();
        // 设置键盘上的搜索键功能
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key forwards the typed text to the controller; returning
                // false leaves the event unconsumed so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSuggestHelper.search(v.getText());
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes the whole current text to the controller, including edits made
                // by setText in onKeywordSelected.
                if (etSearch.getText() != null) {
                    searchSuggestHelper.onKeywordChanged(etSearch.getText().toString());
                }
            }
        });
        // Picking a keyword only fills the text field; only onSearch stores the keyword and starts
        // a fresh page-1 load.
        searchSuggestHelper.listener = new KeywordListener() {
            @Override
            public void onKeywordSelected(final String keywords) {
                etSearch.setText(keywords);
            }
            @Override
            public void onSearch(final String keywords) {
                keyword = keywords;
                loadPoemList();
            }
        };

        PullRefreshHelper.setup((BaseActivity) getActivity(), ptrFrame);

        // List布局
        layoutManager = new LinearLayoutManager((BaseActivity) getActivity());
        rvPoemList.setLayoutManager(layoutManager);

        DividerItemDecoration2 divider = new DividerItemDecoration2((BaseActivity) getActivity(), LinearLayoutManager.VERTICAL);
        rvPoemList.addItemDecoration(divider);

        rvPoemList.setItemAnimator(new DefaultItemAnimator());

        rvPoemList.setEmptyTips(getString(R.string.search_empty_poem));

        adapter = new PoemListAdapter((BaseActivity) getActivity(), poemList);
        rvPoemList.setAdapter(adapter);
        // The divider takes the recycler's proxy adapter, which only exists once setAdapter has
        // run.
        divider.proxyAdapter = rvPoemList.getProxyRecycleViewAdapter();

        rvPoemList.setEmptyViewListener(new DataLoadCallback() {
            @Override
            public void onLoaded() {
                // A tap on the empty view reloads only when no request is running; with no network
                // it shows a toast instead of sending a request.
                if (!SearchPoemFragment.this.isLoading()) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) SearchPoemFragment.this.getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity) SearchPoemFragment.this.getActivity());
                    } else {
                        loadPoemList();
                    }
                }
            }
        });

        applyImageBackground(ivSearchBg, R.mipmap.layout_poem_list_search_bg);

        new KeyboardHeightWatcher((BaseActivity) getActivity());
    }

    protected final void loadPoemList(){
        // A new search always restarts at page 1, clears noMoreData and marks loading before the
        // request so the list does not start a page load meanwhile.
        currentPage = 1;
        noMoreData = false;
        loading = true;
        // 804 and 901 go out before the request; 901 is paired with the 902 sent in
        // onRequestFinished.
        messageHandler.sendEmptyMessage(804);
        dialogHandler.sendEmptyMessage(901);

        RequestParams params = new RequestParams();
        StringBuilder sbUrl = new StringBuilder();
        getActivity();
        sbUrl.append("https://api.example/exam/poetry/list/");
        sbUrl.append("ALL");

        // 姓名
        String name = keyword;
        // The name filter is added only for a non-empty keyword.
        if(!StringUtils.isEmpty(name)){
            params.put("name", name);
        }

        // Page and size go as strings built from the inherited paging fields.
        params.put("page", "" + currentPage);
        params.put("size", "" + pageSize);

        imageLoaderManager.httpClient.getWithParams(
                sbUrl.toString(),
                params,
                new ResponseCallback(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onRequestFinished() {
                        // Runs on both success and failure, so loading is cleared and 902 sent
                        // either way.
                        loading = false;
                        dialogHandler.sendEmptyMessage(902);
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {
                        messageHandler.sendEmptyMessage(805);
                    }

                    @Override
                    public void onSuccessText(int statusCode, String content) {
                        Response<Paged<PoemListItemDTO>> response = JsonUtils.fromJson(
                                content, new TypeToken<Response<Paged<PoemListItemDTO>>>() {
                                }.getType());
                        if (Response.successData(response)) {
                            if(response.getData().getListData() != null) {
                                // Page 1 replaces the previous results rather than appending to
                                // them.
                                poemList.clear();
                                poemList.addAll(response.getData().getListData());

                                adapter.notifyDataSetChanged();

                                // If 20 items arrive from a total of 25, 20 < 25 sends 801 and
                                // more pages remain; once the list holds all 25, 806 is sent.
                                if (poemList.size() >= response.getData().getTotalCount()) {
                                    messageHandler.sendEmptyMessage(806);
                                } else {
                                    messageHandler.sendEmptyMessage(801);
                                }
                            }
                            else {

                                // A success response with a null list is reported with the same
                                // code as a network failure.
                                messageHandler.sendEmptyMessage(805);
                            }
                        }

                        else {
                            messageHandler.sendEmptyMessage(805);
                        }
                    }
                });
    }

    /**
     * 禁用PTR刷新
     */
    @Override
    protected final Boolean canPullRefresh() {
        // Pull-to-refresh stays off even though ptrFrame is set up and handed to the base class.
        return false;
    }

    /**
     * 创建PTR容器
     */
    @Override
    protected final PtrClassicFrameLayout createRefreshLayout() {
        return ptrFrame;
    }

    /**
     * 创建列表对象
     */
    @Override
    protected final ListAdapterView createListAdapterView() {
        return rvPoemList;
    }

    /**
     * 创建分页加载逻辑
     */
    @Override
    protected final PageLoader createListCallback() {
        // Returning this makes the base class call clearPageData, refreshData and loadNextPage
        // here.
        return this;
    }

    @Override
    public final void clearPageData() {
        // Empties the shared list in place so the adapter sees the change.
        poemList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void refreshData() {
        // A refresh is the same as a new search for the current keyword, starting at page 1.
        loadPoemList();
    }

    @Override
    public final void loadNextPage() {
        // 设置UI状态
        loading = true;
        // Sends 803 but no 901, so page loads use the list's own indicator, and onRequestFinished
        // sends no 902 here.
        messageHandler.sendEmptyMessage(803);

        RequestParams params = new RequestParams();
        StringBuilder sbUrl = new StringBuilder();
        getActivity();
        sbUrl.append("https://api.example/exam/poetry/list/");
        sbUrl.append("ALL");

        // 姓名
        String name = keyword;
        if(!StringUtils.isEmpty(name)){
            params.put("name", name);
        }

        // currentPage is sent as it stands; this method never changes it.
        params.put("page", "" + currentPage);
        params.put("size", "" + pageSize);

        imageLoaderManager.httpClient.getWithParams(
                sbUrl.toString(),
                params,
                new ResponseCallback(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onRequestFinished() {
                        loading = false;
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {
                        // A failed page load only ends the list's loading state; no code is sent
                        // to messageHandler.
                        rvPoemList.onLoadFinished();
                    }

                    @Override
                    public void onSuccessText(int statusCode, String content) {
                        Response<Paged<PoemListItemDTO>> response = JsonUtils.fromJson(
                                content, new TypeToken<Response<Paged<PoemListItemDTO>>>() {
                                }.getType());
                        if (Response.successData(response)) {
                            if(response.getData().getListData() != null) {

                                // Later pages are appended to the results already shown.
                                poemList.addAll(response.getData().getListData());

                                adapter.notifyDataSetChanged();
                                // Same total-count check as page 1, but a partial list sends 802;
                                // an unsuccessful response or a null list sends nothing.
                                if (poemList.size() >= response.getData().getTotalCount()) {
                                    messageHandler.sendEmptyMessage(806);
                                } else {
                                    messageHandler.sendEmptyMessage(802);
                                }
                            }
                        }
                    }
                });
    }
}
