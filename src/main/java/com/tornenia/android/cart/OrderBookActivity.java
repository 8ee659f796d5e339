/*
 * Shows a placed book order: its document code as text and as a QR image, the member's mobile
 * number, the creation time and the ordered books. It then polls the server about the order by
 * document code. onCreate reads the order from the intent and fills the views; if no order is
 * passed, only the title is set and no polling starts. DocCodePoller runs on the activity's
 * handler once a second and reschedules itself while the polling flag stays true. A true server
 * answer clears the flag, and onDestroy clears it and drops queued runs.
 */
package com.tornenia.android.cart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.CommonBookAdapter;
import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.book.bean.BookDTO;
import com.tornenia.android.cart.bean.BookOrderDTO;
import com.tornenia.android.common.AsyncHttpResponseWrapper;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ScrollListView;
import com.tornenia.android.common.ui.ViewSizeUtil;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.qrcode.QrCodeEncoder;
import com.tornenia.android.startlogin.MemberStore;

import java.util.Date;

import cz.msebera.android.httpclient.Header;

/**
 * 订阅单结果页
 */
@Deprecated
public class OrderBookActivity extends BaseActivity {

    @BindView(R.id.svBookOrderResult)
    ScrollView svBookOrderResult;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDiscount)
    TextView tvDiscount;

    @BindView(R.id.tvDiscountMessage)
    TextView tvDiscountMessage;

    @BindView(R.id.tvDocCode)
    TextView tvDocCode;

    @BindView(R.id.tvMember)
    TextView tvMember;

    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;

    @BindView(R.id.listView)
    ScrollListView listView;

    @BindView(R.id.ivDocCode)
    ImageView ivDocCode;

    private CommonBookAdapter adapter;

    BookOrderDTO bookOrder;
    private int refreshDelay = 1000; //轮训查询延时（每秒查询一次）
    /**
     * Shared by the poller, its response callback and onDestroy; once it is false, the next run
     * stops rescheduling.
     */
    boolean polling = true; //轮询标记

    @OnClick(R.id.iBtnBack)
    void onClickBack(){
        finish();
    }
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_book);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.order_book_title));

        // The order arrives as a serializable extra under book_order.
        bookOrder = (BookOrderDTO)getIntent().getSerializableExtra("book_order");

        if(bookOrder!=null) {
            final BookOrderDTO order = this.bookOrder;

            // The discount views stay visible only for members on a free trial.
            if(!MemberStore.isFreeTrial()){
                tvDiscount.setVisibility(View.GONE);
                tvDiscountMessage.setVisibility(View.GONE);
            }

            tvDocCode.setText(order.getDocCode());

            tvMember.setText(order.getMobileNo());

            tvCreateTime.setText(StringUtils.formatDate(new Date(order.getCreateTime())));

            int size = ViewSizeUtil.setImageViewSize(this, ivDocCode, ImageView.ScaleType.FIT_XY);
            // Width and height are both size, since size * 1.0 cast back to int is unchanged.
            QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(size, (int)(size * 1.0));
            Bitmap bitmap = null;

            // An encoding failure is swallowed and leaves the QR image empty rather than ending
            // the screen.
            try {
                bitmap = qrCodeEncoder.encodeAsBitmap(order.getDocCode());
            }catch (Exception e){
            }

            if(bitmap!=null){
                ivDocCode.setImageBitmap(bitmap);
            }

            adapter = new CommonBookAdapter(this, order.getSimpleBookInfoDTOS());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks index the same list the adapter was built from, so positions line up.
                    BookDTO bookInfo = order.getSimpleBookInfoDTOS().get(position);
                    Intent intent = new Intent(OrderBookActivity.this, CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 1); // 书籍详情
                    intent.putExtra("bookCode", bookInfo.getBookCode());
                    startActivity(intent);
                }
            });

            // Scrolls back to the top after the list has been filled in.
            svBookOrderResult.smoothScrollTo(0,0);

            DocCodePoller poller = new DocCodePoller(order.getDocCode());
            // The first check runs one refreshDelay after the page is built.
            handler.postDelayed(poller, refreshDelay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops rescheduling and removes any run already queued on the handler.
        polling = false;
        handler.removeCallbacksAndMessages(null);
    }

    final class DocCodePoller implements Runnable {

        private String docCode;

        public DocCodePoller(String docCode) {
            this.docCode = docCode;
        }

        @Override
        public final void run() {
            try {
                // The next run is scheduled before the request is sent, so a slow or failed
                // request does not stall polling. A run already queued when the flag turns false
                // still sends one more request before the chain ends.
                if (polling) {
                    handler.postDelayed(this, refreshDelay);
                }

                RequestParams params = new RequestParams();
                params.put("docCode", docCode);
                // Only a true result stops polling. A false result, a failure or any exception
                // leaves it running until the page is destroyed.
                imageLoaderManager.httpClient.getWithParams("https://api.bookstore.example/order/isBookDocSuccess", params, new AsyncHttpResponseWrapper<Boolean>(OrderBookActivity.this) {
                    @Override
                    public void onSuccess(int i, Header[] headers, Boolean result) {
                        try {
                            if (result) {
                                polling = false;
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
