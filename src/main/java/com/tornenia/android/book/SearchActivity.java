/*
 * Book search screen. A keyword typed, tapped or passed in the intent reaches
 * SearchHistoryController, which calls back onSearch to request the first page. Scrolling the
 * result list to its bottom requests later pages. Every network reply updates the shared results
 * list, which the adapter reads, and then posts a numbered message to the Handler, which adjusts
 * paging state, the footer, the empty message and the loading dialog. searchSeq lets replies for
 * later pages from an earlier search be dropped, and location updates write the coordinates that
 * each request sends.
 */
package com.tornenia.android.book;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.ScrollListView;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.homepage.LocationCallback;
import com.tornenia.android.homepage.LocationHelper;
import com.tornenia.android.homepage.bean.BookInfoDTO;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Drives the history views and calls back onSearch or onKeywordSelected through its listener.
     */
    private SearchHistoryController searchManager;


    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.tvSearch)
    TextView tvSearch;

    @BindView(R.id.llClear)
    LinearLayout llClear;

    @BindView(R.id.listView)
    ScrollListView listView;

    @BindView(R.id.searchResultListView)
    ListView searchResultListView;

    @BindView(R.id.svRecordList)
    ScrollView svRecordList;

    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;

    /**
     * The next page to request. A new search resets it to 1, and it only advances in Handler cases
     * 1 and 2 after a successful reply, so it is 2 once the first page has loaded.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * The same list instance is handed to SearchResultAdapter. It is cleared and refilled but
     * never replaced, and each change is followed by notifyDataSetChanged.
     */
    List<EduPointBookInfoDTO> results = new ArrayList<>();

    Dialog loadingDialog = null;

    long requestStartTime = 0;

    String keyword = "";

    /**
     * Set while a page request is in flight, so the scroll listener never starts a second one.
     */
    boolean isLoading = false;

    /**
     * Increased by each new search. Requests for later pages capture it and ignore their replies
     * if it has changed.
     */
    private int searchSeq = 0;

    SearchResultAdapter searchAdapter;

    private FooterViewManager footerManager;

    /**
     * Set by Handler case 5 when a later page comes back empty or unsuccessful, and cleared by a
     * new search. While it is set, scrolling loads nothing more.
     */
    private boolean noMoreData = false;

    private LocationHelper locationHelper = null;

    @OnClick(R.id.iBtnBack)
    void onClickBack(){finish();}

    @OnClick(R.id.tvSearch)
    void onClickSearch(){searchManager.search(etSearch.getText());}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Must be built before the editor listeners and the listener assignment below, since they
        // all call it.
        searchManager = new SearchHistoryController(this,listView,svRecordList,llClear);

        etSearch.setSingleLine();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false in both branches leaves the editor's default handling of the
                // action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchManager.search(v.getText());
                    return false;
                }

                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etSearch.getText()!=null){
                    // Forwards the full text after every edit, including edits made by setText
                    // below.
                    searchManager.onKeywordChanged(etSearch.getText().toString());
                }
            }
        });
        searchManager.listener =new KeywordListener() {
            @Override
            public void onKeywordSelected(String s) {
                // setText also fires afterTextChanged, so the controller gets this keyword through
                // onKeywordChanged as well.
                etSearch.setText(s);
            }

            @Override
            public void onSearch(String keyword) {
                // Saved so that requests for later pages reuse the same condition.
                SearchActivity.this.keyword = keyword;
                // This dialog is cancelled only by Handler case 6, which onRequestFinished of this
                // first-page request posts.
                loadingDialog = DialogFactory.buildAnimationDialog(SearchActivity.this,"正在获取数据。。。",null);
                loadingDialog.show();

                requestStartTime = System.currentTimeMillis();
                isLoading = true;
                // Starting a new search makes any reply to an older later-page request obsolete.
                searchSeq++;
                footerManager.view.setVisibility(View.GONE);
                SearchActivity.this.noMoreData = false;
                SearchActivity.this.pageNo = 1;
                RequestParams params = new RequestParams();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);

                params.put("condition", keyword);

                // Coordinates are sent only when both are above 0.001, so zero or negative values
                // are never sent.
                if (MemberStore.longitude > 0.001 && MemberStore.latitude > 0.001) {
                    params.put("lng", MemberStore.longitude);
                    params.put("lat", MemberStore.latitude);
                }

                imageLoaderManager.httpClient.getWithParams("https://api.example/book/query", params,
                        new ResponseCallback(SearchActivity.this) {

                            @Override
                            public void onSuccessText(int statusCode, String responseText) {
                                Response<List<EduPointBookInfoDTO>> response = JsonUtils.fromJson(responseText,
                                        new TypeToken<Response<List<EduPointBookInfoDTO>>>(){}.getType());
                                // The list is cleared even when the reply is not successful. The
                                // list then stays empty and case 1 shows the empty message.
                                results.clear();
                                if (Response.successData(response)) {
                                    results.addAll(response.getData());
                                }
                                searchAdapter.notifyDataSetChanged();
                                // Case 1 moves pageNo from 1 to 2 and shows or hides the empty
                                // message.
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable e, String responseText) {
                                // pageNo is still 1 here, so case 4 clears the list and shows the
                                // empty message.
                                handler.sendEmptyMessage(4);
                            }

                            @Override
                            public void onRequestFinished() {
                                // Clears the guard so that scrolling can load page 2, and case 6
                                // closes the loading dialog.
                                isLoading = false;
                                handler.sendEmptyMessage(6);
                            }
                        });
            }
        };

        searchAdapter = new SearchResultAdapter(this, results);

        searchResultListView.setAdapter(searchAdapter);


        footerManager = new FooterViewManager(this);
        // Hidden until a later page starts loading.
        footerManager.view.setVisibility(View.GONE);


        // The footer is not selectable, and it is counted in totalItemCount, which the bottom
        // check below uses.
        searchResultListView.addFooterView(footerManager.view, null, false);
        searchResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on each scroll callback and read only when scrolling stops.
            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 当不滚动时
                    // 判断滚动到底部

                    if (atBottom) {
                        if (!noMoreData && !isLoading) {
                            // Case 3 shows the footer with the loading tip.
                            handler.sendEmptyMessage(3);

                            // Set before the request is sent, so another idle event cannot start a
                            // duplicate request.
                            isLoading = true;

                            RequestParams params = new RequestParams();
                            params.put("pageNo", pageNo);
                            params.put("pageSize", pageSize);

                            params.put("condition", keyword);

                            if (MemberStore.longitude > 0.001 && MemberStore.latitude > 0.001) {
                                params.put("lng", MemberStore.longitude);
                                params.put("lat", MemberStore.latitude);
                            }

                            // Captures the search this request belongs to, for the checks in the
                            // callbacks below.
                            final int seq = searchSeq;
                            imageLoaderManager.httpClient.getWithParams("https://api.example/book/query", params,
                                    new ResponseCallback(SearchActivity.this) {

                                        @Override
                                        public void onSuccessText(int statusCode, String responseText) {
                                            Response<List<EduPointBookInfoDTO>> response = JsonUtils.fromJson(responseText,
                                                    new TypeToken<Response<List<EduPointBookInfoDTO>>>(){}.getType());
                                            // The reply is dropped when a newer search has started
                                            // since this request was sent, even though it has
                                            // already been parsed.
                                            if (seq != searchSeq) {
                                                return;
                                            }
                                            // A failed or empty page goes to case 5, which ends
                                            // paging for this keyword.
                                            if (Response.successData(response) && response.getData().size() > 0) {
                                                results.addAll(response.getData());
                                                searchAdapter.notifyDataSetChanged();
                                                handler.sendEmptyMessage(2);
                                            } else
                                                handler.sendEmptyMessage(5);
                                        }

                                        @Override
                                        public void onFailureText(int statusCode, Throwable e, String responseText) {
                                            // A failed later page goes through case 4, which
                                            // keeps the results already loaded.
                                            if (seq != searchSeq) {
                                                return;
                                            }
                                            handler.sendEmptyMessage(4);
                                        }

                                        @Override
                                        public void onRequestFinished() {
                                            // A newer search manages its own isLoading, so an
                                            // older request must not clear it.
                                            if (seq == searchSeq) {
                                                isLoading = false;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount, so showing the last result is enough. For
                // example, 10 results plus the footer give a total of 11, and first 3 with 7
                // visible gives 10 >= 10, which is true.
                atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        searchResultListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes results directly. The footer is added after every result and is
                // not selectable.
                BookInfoDTO dto = results.get(position);
                Intent intent = new Intent(SearchActivity.this,CommonFragmentActivity.class);
                // Opens the book detail in CommonFragmentActivity, using fragment type 1 and the
                // book's code.
                intent.putExtra("CommonFragmentType",1);
                intent.putExtra("bookCode",dto.getBookCode());
                startActivity(intent);
            }
        });

        // Its callback writes the coordinates into MemberStore, where the search requests read
        // them.
        locationHelper = new LocationHelper(this, 0);

        locationHelper.callback = new LocationCallback() {
            @Override
            public void onLocationFinished() {
            }

            @Override
            public void onLocationChanged(float accuracy, double longitude, double latitude) {
                new StringBuilder("当前位置： ").append(longitude).append(" : ").append(latitude);
                MemberStore.longitude = longitude;
                MemberStore.latitude = latitude;
            }

            @Override
            public void onCityChanged(String city) {

            }

        };

        // Stays at the end of onCreate, because the search fires at once and needs the listener,
        // adapter and footer already set up.
        String searchKeyword = getIntent().getStringExtra("searchKeyword");

        if(!StringUtils.isEmpty(searchKeyword)){
            etSearch.setText(searchKeyword);
            searchManager.search(searchKeyword);
        }
        StatusBarUtils.setStatusBarColor(this,R.color.search_green);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locationHelper != null) {
            // Stops location updates when the screen is destroyed.
            locationHelper.stopLocation();
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper. All
     * view and paging updates from the network callbacks come through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 数据获取成功
                case 1:
                    // Moves pageNo past the first page that just loaded.
                    pageNo++;
                    if (results.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                // 成功获取下一页的数据
                case 2:
                    // Moves pageNo past the later page that was just appended and hides the
                    // loading footer.
                    pageNo++;
                    footerManager.view.setVisibility(View.GONE);
                    if (results.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;

                // 显示加载图标
                case 3:
                    footerManager.view.setVisibility(View.VISIBLE);
                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
                    break;
                // 获取数据出错
                case 4:
                    // Runs for a failed first page or a failed later page. Only a failed first
                    // page empties the whole list.
                    if (pageNo == 1) {
                        results.clear();
                        searchAdapter.notifyDataSetChanged();
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    }
                    footerManager.view.setVisibility(View.GONE);
                    break;
                // 没有更多的数据
                case 5:
                    noMoreData = true;
                    // Hides the footer after 500 ms, so the finished tip set just below shows
                    // briefly.
                    footerManager.view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerManager.view.setVisibility(View.GONE);
                        }
                    }, 500);

                    footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                    if (results.size() > 0) {
                        tvEmptyMessage.setVisibility(View.GONE);
                    } else
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    // Only the first-page request posts 6, and onSearch always creates the dialog
                    // before sending that request.
                    loadingDialog.cancel();
                    break;
            }
        }
    };
}
