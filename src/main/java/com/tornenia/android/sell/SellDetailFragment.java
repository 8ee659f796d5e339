/*
 * Shows one goods item fetched by goodsId. onCreateView sizes the header, attaches the book
 * adapter and slide listener, and sends the request. The response callback fills names, prices, a
 * collapsible description, a preview image scaled to screen width, and a web view showing one
 * detail image. For goods of type BOOK it also fills a book list, first limited to
 * previewBookCount rows and expandable. allBooks and showingBooks are shared with the adapter,
 * which reads showingBooks directly. The buy and reading-test buttons work only once the detail
 * has arrived.
 */
package com.tornenia.android.sell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.third.slidemore.SlideDetailsLayout;
import com.tornenia.android.common.third.slidemore.SlideWebView;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.common.ui.ViewSizeUtil;
import com.tornenia.android.sell.bean.SellBookDTO;
import com.tornenia.android.sell.bean.SellDetailDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情Fragment
 */
public class SellDetailFragment extends BaseFragment {
    /**
     * Must be set before onCreateView, since it is appended to the request path; a null value is
     * appended as the text "null".
     */
    String goodsId;

    View rootView;

    @BindView(R.id.ivHeaderImage)
    ImageView ivHeaderImage;

    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;

    @BindView(R.id.tvGoodsPrice)
    TextView tvGoodsPrice;

    @BindView(R.id.tvGoodsPriceOriginal)
    TextView tvGoodsPriceOriginal;

    @BindView(R.id.ivPreviewImage)
    ImageView ivPreviewImage;

    @BindView(R.id.tvDetails)
    TextView tvDetails;

    @BindView(R.id.ivDetailsMoreLess)
    ImageView ivDetailsMoreLess;

    @BindView(R.id.swvDetail)
    SlideWebView swvDetail;

    @BindView(R.id.tvBuy)
    TextView tvBuy;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * htmlPrefix and htmlSuffix wrap the detail image URL in a page holding only that image, drawn
     * at full web view width with proportional height.
     */
    String htmlPrefix = "<!DOCTYPE HTML> <html> <body> <img src=\"";

    String htmlSuffix = "\" alt=\"\" width=\"100%\" height=\"auto\"/> </body> </html>";

    WebSettings webSettings;

    @BindView(R.id.svSellDetail)
    ScrollView svSellDetail;

    @BindView(R.id.sdlSwitch)
    SlideDetailsLayout sdlSwitch;

    @BindView(R.id.tvMoreDetail)
    TextView tvMoreDetail;

    @BindView(R.id.tvReadingTest)
    TextView tvReadingTest;

    @BindView(R.id.llBookList)
    LinearLayout llBookList;

    @BindView(R.id.lvBookList)
    ListView lvBookList;

    @BindView(R.id.ivBooksMoreLess)
    ImageView ivBooksMoreLess;

    SellBookDetailAdapter bookAdapter;
    /**
     * Null until a successful response arrives; onClickBuy and onClickReadingTest do nothing while
     * it is null.
     */
    SellDetailDTO detail;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    /**
     * Set from ViewSizeUtil.measureTextLines; only indexes 1 and 2 are used as heights, and an
     * array of length 2 or less, or null, turns the toggle into a no-op.
     */
    int[] detailsHeights = null;
    /**
     * True while tvDetails is at detailsHeights[1], which the response sets first; a click then
     * switches to detailsHeights[2] with the "less" icon, and the next click goes back.
     */
    private boolean detailsExpanded = true;
    @OnClick(R.id.ivDetailsMoreLess)
    void onClickDetailMoreLess() {
        if (detailsHeights!=null && detailsHeights.length > 2) {
            if (detailsExpanded) {
                ivDetailsMoreLess.setImageResource(R.mipmap.btn_sell_detail_text_less);
                tvDetails.setHeight(detailsHeights[2]);
            } else {
                ivDetailsMoreLess.setImageResource(R.mipmap.btn_sell_detail_text_more);
                tvDetails.setHeight(detailsHeights[1]);
            }
            detailsExpanded = !detailsExpanded;
        }
    }

    /**
     * allBooks holds every book from the response; showingBooks is the subset handed to the
     * adapter, so it is cleared and refilled rather than replaced.
     */
    List<SellBookDTO> showingBooks = new ArrayList<>();
    List<SellBookDTO> allBooks = new ArrayList<>();
    int previewBookCount = 4;
    /**
     * True while only the preview rows show; the first click shows all books and the next one
     * returns to the first previewBookCount.
     */
    private boolean booksExpanded = true;


    @OnClick(R.id.ivBooksMoreLess)
    void onClickBooksMoreLess() {
        showingBooks.clear();
        if (booksExpanded) {
            ivBooksMoreLess.setImageResource(R.mipmap.btn_sell_detail_text_less);
            showingBooks.addAll(allBooks);
        } else {
            ivBooksMoreLess.setImageResource(R.mipmap.btn_sell_detail_text_more);
            // subList needs at least previewBookCount books; after loading, the toggle stays
            // visible only when there are more books than that.
            showingBooks.addAll(allBooks.subList(0, previewBookCount));
        }
        bookAdapter.notifyDataSetChanged();
        // The list height is recomputed after each change of rows, using the content width of
        // screen width less 20 density-scaled units.
        GridViewUtils.setListViewHeight(lvBookList, ScreenUtils.getScreenWidth((BaseActivity)getActivity()) - ScreenUtils.scaleByDensity((BaseActivity)getActivity(), 20), bookAdapter);
        booksExpanded = !booksExpanded;
    }

    @OnClick(R.id.tvBuy)
    void onClickBuy() {
        if (detail!=null) {
            Intent intent = new Intent((BaseActivity)getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 2);
            // The id is turned into a String before it is passed, so the receiving screen reads
            // sellCode as text; type 2 selects that screen.
            intent.putExtra("sellCode", detail.getId() + "");
            ((BaseActivity)getActivity()).startActivity(intent);
        }
    }

    @OnClick(R.id.tvReadingTest)
    void onClickReadingTest() {
        if (detail!=null) {
            // Without an exam id nothing opens; the response also hides this button in that case.
            if (detail.getExamId()!=null) {
                Intent intent = new Intent((BaseActivity)getActivity(), com.tornenia.android.readingtest.CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 3);
                intent.putExtra("exam_id", detail.getExamId());
                ((BaseActivity)getActivity()).startActivity(intent);
            }
        }
    }

    /**
     * Changes only the label: while the slide layout is CLOSE it shows the more-detail text, and
     * any other status shows the back text.
     */
    SlideDetailsLayout.OnSlideDetailsListener slideListener = new SlideDetailsLayout.OnSlideDetailsListener() {
        @Override
        public void onStatusChanged(SlideDetailsLayout.Status status) {
            if (status == SlideDetailsLayout.Status.CLOSE) {
                tvMoreDetail.setText(getString(R.string.sell_book_more_detail));
            } else {
                tvMoreDetail.setText(getString(R.string.sell_book_back_detail));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to container; the fragment returns it for
        // the system to attach.
        rootView = inflater.inflate(R.layout.fragment_sell_detail, container, false);
        ButterKnife.bind(this, rootView);
        //请求商品详情
        RequestParams params = new RequestParams();
        String url = "https://mapi.example/v3/store/goods/get/" + goodsId;
        // The callback calls bookAdapter.notifyDataSetChanged, and bookAdapter is assigned further
        // down this method, so it relies on the response arriving after onCreateView returns.
        imageLoaderManager.httpClient.getWithParams(url, params, new ResponseCallback(this) {
            @Override
            public void onSuccessText(int statusCode, String responseString) {
                // The TypeToken keeps the generic Response<SellDetailDTO> type so Gson can build
                // the nested data object.
                Response<SellDetailDTO> response = JsonUtils.fromJson(responseString,
                        new TypeToken<Response<SellDetailDTO>>() {
                        }.getType());
                // Only a response accepted by Response.successData fills the page; failures and
                // rejected responses leave the views as inflated.
                if (Response.successData(response)) {
                    detail = response.getData();
                    if ("BOOK".equals(detail.getType())) {
                        if (detail.getCodes()!=null) {
                            allBooks.addAll(detail.getCodes());
                            // Example: 6 books give showingBooks the first 4 and keep the toggle;
                            // 3 books go in whole and the toggle is hidden below.
                            if (allBooks.size() > previewBookCount) {
                                showingBooks.addAll(allBooks.subList(0, previewBookCount));
                            } else {
                                showingBooks.addAll(allBooks);
                            }
                        } else {
                            llBookList.setVisibility(View.GONE);
                        }
                    } else {
                        llBookList.setVisibility(View.GONE);
                    }
                    imageLoaderManager.imageLoader.displayImage(detail.getHeadImgUrl(), ivHeaderImage, imageLoaderManager.headImageOptions);
                    tvGoodsName.setText(detail.getGoodsName());
                    tvGoodsPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(detail.getPrice().doubleValue()));
                    tvGoodsPriceOriginal.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(detail.getOriginalPrice().doubleValue()));
                    // The strike-through is added to the paint's existing flags.
                    tvGoodsPriceOriginal.getPaint().setFlags(tvGoodsPriceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (StringUtils.isEmpty(detail.getDetails())) {
                        tvDetails.setVisibility(View.GONE);
                        ivDetailsMoreLess.setVisibility(View.GONE);
                    } else {
                        tvDetails.setVisibility(View.VISIBLE);
                        ivDetailsMoreLess.setVisibility(View.VISIBLE);
                        // The same content width is used to measure the text and later to size the
                        // book list.
                        int contentWidth = ScreenUtils.getScreenWidth((BaseActivity)getActivity())- ScreenUtils.scaleByDensity((BaseActivity)getActivity(), 20);

                        detailsHeights = ViewSizeUtil.measureTextLines(tvDetails, detail.getDetails(), contentWidth, 4);
                        tvDetails.setText(detail.getDetails());
                        // Collapsing is applied only when measurement gives at least three values
                        // and a positive first one; otherwise the text keeps its natural height
                        // and the toggle is hidden.
                        if (detailsHeights!=null && detailsHeights.length > 2 && detailsHeights[0] > 0) {
                            tvDetails.setHeight(detailsHeights[1]);
                        } else {
                            ivDetailsMoreLess.setVisibility(View.GONE);
                        }
                    }

                    if (allBooks.size() <= previewBookCount) {
                        ivBooksMoreLess.setVisibility(View.GONE);
                    }
                    if (detail.getExamId()==null) {
                        tvReadingTest.setVisibility(View.GONE);
                    }
                    // Refreshes the adapter from the filled showingBooks, then sets the list
                    // height to fit those rows.
                    bookAdapter.notifyDataSetChanged();
                    GridViewUtils.setListViewHeight(lvBookList, ScreenUtils.getScreenWidth((BaseActivity)getActivity()) - ScreenUtils.scaleByDensity((BaseActivity)getActivity(), 20), bookAdapter);

                    if (!StringUtils.isEmpty(detail.getPreviewUrl())) {
                        ImageLoader.getInstance().loadImage(detail.getPreviewUrl(), imageLoaderManager.displayOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (loadedImage!=null) {
                                            // Height follows the bitmap's aspect ratio at screen
                                            // width: a 1080 screen and an 800x1200 bitmap give
                                            // 1080 / 800 * 1200 = 1620, truncated to int.
                                            ScreenUtils.setLinearLayoutSize(0, (int)(ScreenUtils.getScreenWidth((BaseActivity)getActivity()) * 1.0 / loadedImage.getWidth() * loadedImage.getHeight()), ivPreviewImage);
                                            ivPreviewImage.setImageBitmap(loadedImage);
                                        }
                                    }
                                });
                    } else {
                        ivPreviewImage.setVisibility(View.GONE);
                    }

                    // Returns the scroll view to the top once content has been filled in.
                    svSellDetail.smoothScrollTo(0, 0);
                    // Keeping the web view unfocusable stops it taking focus from the scroll view
                    // when its content loads.
                    swvDetail.setFocusable(false);
                    String html = htmlPrefix + detail.getImageUrl() + htmlSuffix;
                    swvDetail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                    webSettings = swvDetail.getSettings();
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setBlockNetworkImage(false);
                    webSettings.setUseWideViewPort(true);
                    // LOAD_CACHE_ELSE_NETWORK uses a cached copy of resources even if expired, and
                    // goes to the network only when none is cached.
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    swvDetail.setWebViewClient(new DetailWebViewClient());
                    tvPrice.setText(getString(R.string.book_detail_yuan) + StringUtils.formatPrice(detail.getPrice().doubleValue()));
                    tvNumber.setText("(库存"+ detail.getStock()+"件)");
                }
            }

            // Failures are ignored: the page stays empty and detail stays null, so the buy and
            // reading-test buttons do nothing.
            @Override
            public void onFailureText(int statusCode, Throwable error, String responseString) {

            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
        int width = ScreenUtils.getScreenWidth((BaseActivity)getActivity());
        // The header is given a 8:5 box at full screen width; a 1080 screen gives 1080 * 5 / 8 =
        // 675.
        ScreenUtils.setLinearLayoutSize(width, width * 5 / 8, ivHeaderImage);

        // The adapter gets showingBooks itself, so later changes to that list reach the rows after
        // notifyDataSetChanged.
        bookAdapter = new SellBookDetailAdapter((BaseActivity)getActivity(), showingBooks);
        lvBookList.setAdapter(bookAdapter);

        sdlSwitch.setOnSlideDetailsListener(slideListener);

        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.common_green);
        return rootView;
    }

    /**
     * Keeps the detail web view on its one page and lets images load once the page finishes.
     */
    private final class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the web view does not follow any link, so the detail image page
            // stays shown.
            return true;
        }
    }


}
