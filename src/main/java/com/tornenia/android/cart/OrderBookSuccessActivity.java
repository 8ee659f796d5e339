/*
 * Shown after a book subscription succeeds. It offers buttons back to the main page and to the
 * member's book list, and fills a grid with books recommended from the codes of the subscribed
 * books. onCreate sends the recommendation request, then binds an adapter over the empty list so
 * the grid has an adapter before any result arrives. A non-empty result replaces both the list
 * field and the adapter, and an empty or null one posts message 5 to hide the recommendation title
 * and grid. A failure leaves the empty grid and its title in place.
 */
package com.tornenia.android.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.AsyncHttpResponseWrapper;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ScrollGridView;
import com.tornenia.android.homepage.bean.BookInfoDTO;
import com.tornenia.android.personal.mbook.MyBookListActivity;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 订阅结果页
 */
@Deprecated
public class OrderBookSuccessActivity extends BaseActivity {

    @BindView(R.id.svBookOrderResult)
    ScrollView svBookOrderResult;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnMainPage)
    Button btnMainPage;

    @BindView(R.id.btnOrderDetail)
    Button btnOrderDetail;

    @BindView(R.id.llRecommendTitle)
    LinearLayout llRecommendTitle;

    @BindView(R.id.gvRecommend)
    ScrollGridView gvRecommend;

    RecommendBookAdapter adapter;
    /**
     * Starts empty and is replaced, not filled, on success; the click handler reads this field, so
     * it indexes the list currently shown.
     */
    List<BookInfoDTO> recommendBooks = new ArrayList<BookInfoDTO>();

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.btnMainPage)
    void onClickMainPage() {
        // 显示主页面
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity and finishes the activities above it in
        // the task, instead of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showStart", false);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnOrderDetail)
    void onClickOrderDetail() {
        // 查看订阅详情
        startActivity(new Intent(this, MyBookListActivity.class));
    }

    /**
     * Created during activity construction on the main thread, so its messages run on the UI
     * thread where views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 滚动到页面首
                case 1:
                    svBookOrderResult.smoothScrollTo(0, 0);
                    break;
                // 未查找到推荐书籍，删除推荐提示语和推荐书
                case 5:
                    llRecommendTitle.setVisibility(View.GONE);
                    gvRecommend.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_book_success);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.order_book_success_title));

        // 推荐书籍（根据所选订阅书推荐）
        String bookCodes = getIntent().getStringExtra("bookCodes");
        RequestParams params = new RequestParams();
        // bookCodes comes from the intent as a single string and is passed through unchanged.
        params.put("bookCodes", bookCodes);
        // Requests nine recommendations, with the size sent as a string.
        params.put("size", "9");

        imageLoaderManager.httpClient.getWithParams("https://api.bookstore.example/book/recommends", params,
                new AsyncHttpResponseWrapper<List<BookInfoDTO>>(this) {
                    @Override
                    public void onSuccess(int i, Header[] headers, List<BookInfoDTO> result) {
                        if (null != result && result.size() > 0) {
                            // 显示推荐书籍
                            recommendBooks = result;
                            // A new adapter is built for the new list because the earlier adapter
                            // still holds the empty list.
                            adapter = new RecommendBookAdapter(OrderBookSuccessActivity.this, recommendBooks);
                            gvRecommend.setAdapter(adapter);
                        } else {
                            // 未找到推荐书籍，删除推荐提示语和推荐书
                            handler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                    }
                });

        adapter = new RecommendBookAdapter(this, recommendBooks);
        gvRecommend.setAdapter(adapter);
        // 点击书籍进入书籍详情页
        gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check ignores positions outside the list currently held.
                if (position >= 0 && position < recommendBooks.size()) {
                    BookInfoDTO bookInfo = recommendBooks.get(position);
                    Intent intent = new Intent(OrderBookSuccessActivity.this, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1); // 书籍详情
                    intent.putExtra("bookCode", bookInfo.getBookCode());
                    startActivity(intent);
                }
            }
        });

        // Scrolls to the top once the views are set up.
        svBookOrderResult.smoothScrollTo(0, 0);
    }
}
