/*
 * Shows one book's details: it fetches the book record and a list of nearby stores stocking it
 * through two separate HTTP requests, and each success callback fills its own part of the layout.
 * The book callback stores the record in book, and the map, school-book and exam click handlers
 * need that record before they act. The nearby-store callback computes each store's distance,
 * sorts the stores by it and refills the shared nearbyStores list that the list view's adapter
 * wraps. Two toggles collapse and expand the guidance text and the store list, and each keeps its
 * state in a boolean flipped on every click.
 */
package com.tornenia.android.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.BookColorTypeDTO;
import com.tornenia.android.book.bean.BookDTO;
import com.tornenia.android.book.bean.NearbyStoreDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.ui.SmartScrollView;
import com.tornenia.android.common.ui.ViewSizeUtil;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.cabinet.CabinetListActivity;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图书详情
 *
 */
public class BookDetailFragment extends BaseFragment {
    View contentView;

    @BindView(R.id.svBookDetail)SmartScrollView svBookDetail;

    @BindView(R.id.rivPic)RoundImageView rivPic;
    @BindView(R.id.tvBookTitle)TextView tvBookTitle;
    @BindView(R.id.tvAuthor)TextView tvAuthor;
    @BindView(R.id.tvPublisher)TextView tvPublisher;
    @BindView(R.id.llTag)LinearLayout llTag;
    @BindView(R.id.tvTag)TextView tvTag;
    @BindView(R.id.llGuidance)LinearLayout llGuidance;
    @BindView(R.id.tvGuidance)TextView tvGuidance;
    @BindView(R.id.ivGuidanceMoreLess)ImageView ivGuidanceMoreLess;
    @BindView(R.id.llNearbyStore)LinearLayout llNearbyStore;
    @BindView(R.id.tvNearbyTitle)TextView tvNearbyTitle;
    @BindView(R.id.ivNearbyStoreMoreLess)ImageView ivNearbyStoreMoreLess;
    @BindView(R.id.lvNearbyStore)ListView lvNearbyStore;
    @BindView(R.id.tvColorType)TextView tvColorType;
    /**
     * Heights measured for the guidance text in the book callback. Index 1 is used as the
     * collapsed height and index 2 as the expanded one. It stays null when the book has no
     * guidance.
     */
    int[] guidanceLineHeights = null;
    /**
     * True means the next toggle click will expand the text. It starts true even though the text
     * starts clipped to the collapsed height.
     */
    private boolean guidanceExpanded = true;
    BookDetailNearByAdapter nearbyStoreAdapter;
    /**
     * Owned by this fragment and wrapped by nearbyStoreAdapter. The nearby-store callback clears
     * and refills it in place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    List<NearbyStoreDTO> nearbyStores = new ArrayList<NearbyStoreDTO>();
    /**
     * False means the next click hides the store list, which starts visible.
     */
    private boolean nearbyStoreExpanded = false;
    /**
     * Null until the detail request succeeds with data. Each click handler that uses it checks it
     * and does nothing while it is null.
     */
    BookDTO book;
    /**
     * Code of the book shown. The detail request puts it in its URL path and the store request
     * sends it as a parameter.
     */
    String bookCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        ButterKnife.bind(this, contentView);
        this.requestBookDetail();

        final String bookCode = this.bookCode;
        requestNearbyStore(bookCode);

        // The adapter is given the nearbyStores field itself, so the callback's clear-and-refill
        // of that list shows up in this list view.
        nearbyStoreAdapter = new BookDetailNearByAdapter((BaseActivity) getActivity(), nearbyStores);
        lvNearbyStore.setAdapter(nearbyStoreAdapter);
        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.common_green);
        return contentView;
    }

    /**
     * 请求图书详情
     */
    void requestBookDetail() {
        final String bookCode = this.bookCode;
        RequestParams params = new RequestParams();
        getActivity();
        // The book code is appended to the path after the b_ prefix, and the parameter set is sent
        // empty.
        final String uri = "https://mapi.books.example/book/b_"+bookCode;
        imageLoaderManager.httpClient.getWithParams(uri, params, new ResponseCallback(BookDetailFragment.this) {
            @Override
            public void onSuccessText(int statusCode, String content) {
                //json to object
                TypeToken<Response<BookDTO>> typetoken = new TypeToken<Response<BookDTO>>() {
                };
                // The anonymous TypeToken subclass keeps the full generic type Response<BookDTO>,
                // so the JSON parser can build the nested data object.
                Response<BookDTO> response = JsonUtils.fromJson(content, typetoken.getType());
                // When the response is not a success or carries no book, nothing on screen
                // changes.
                if (Response.successData(response)) {
                    book = response.getData();
                    if (book != null) {
                        // Sizes the cover view before the image loader draws the cover into it.
                        CoverImageSizer.applyCoverSize((BaseActivity) getActivity(), 20, 3, 1.5,rivPic);
                        imageLoaderManager.imageLoader.displayImage(book.getCoverImage(), rivPic, imageLoaderManager.displayOptions);
                        //book color type
                        BookDictCache bookDictCache = new BookDictCache((BaseActivity) getActivity());
                        // Looks up the book's colour-type code in the local dictionary. When no
                        // entry matches, the colour badge keeps its layout state.
                        BookColorTypeDTO bookColorType = bookDictCache.findColorType(book.getColorType());
                        if (bookColorType != null) {
                            tvColorType.setVisibility(View.VISIBLE);
                            tvColorType.setText(bookColorType.getName());
                            // This is the default background. Color.parseColor throws
                            // IllegalArgumentException on a hex string it cannot read, the empty
                            // catch keeps the default, and finally applies whichever colour is
                            // left.
                            int color = getResources().getColor(R.color.text_black);
                            try {
                                color = Color.parseColor(bookColorType.getColorHex());
                            } catch(Exception e) {

                            } finally {
                                tvColorType.setBackgroundColor(color);
                            }
                            new StringBuilder(" bookColorType: ").append(bookColorType.getName()).append(" : ").append(bookColorType.getColorHex());
                        }
                        tvBookTitle.setText(book.getBookName());
                        // Author and publisher are written only when non-empty, each after its
                        // localized label, so otherwise the layout's own text stays.
                        if (!StringUtils.isEmpty(book.getAuthor()))
                            tvAuthor.setText(getString(R.string.book_detail_author) + book.getAuthor());
                        if (!StringUtils.isEmpty(book.getPublisher()))
                            tvPublisher.setText(getString(R.string.book_detail_publisher) + book.getPublisher());
                        // The age tag row is hidden for an empty value and shown otherwise, so
                        // both cases set its visibility.
                        if (StringUtils.isEmpty(book.getAgeTypeValue()))
                            llTag.setVisibility(View.GONE);
                        else {
                            llTag.setVisibility(View.VISIBLE);
                            tvTag.setText(book.getAgeTypeValue());
                        }
                        if (StringUtils.isEmpty(book.getGuidance())) {
                            llGuidance.setVisibility(View.GONE);
                        } else {
                            llGuidance.setVisibility(View.VISIBLE);
                            // The available width is the screen width less a density-scaled margin
                            // of 40. The text is measured against that width, with 5 as the last
                            // argument, before it is set.
                            int contentViewWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 40);
                            guidanceLineHeights = ViewSizeUtil.measureTextLines(tvGuidance, book.getGuidance(), contentViewWidth, 5);
                            tvGuidance.setText(book.getGuidance());
                            // The toggle icon stays only when the measurement returns at least
                            // three entries and the first one is positive; in that case the text
                            // is clipped to the collapsed height at index 1. Otherwise the text
                            // keeps its natural height and no toggle is offered.
                            if (guidanceLineHeights == null || guidanceLineHeights.length <= 2 || guidanceLineHeights[0] <= 0)
                                ivGuidanceMoreLess.setVisibility(View.GONE);
                            else
                                tvGuidance.setHeight(guidanceLineHeights[1]);

                        }
                        // The exam search link is hidden for books without an exam.
                        if (!book.getExistExam())
                            tvSearchExam.setVisibility(View.GONE);

                        if (MemberStore.isCabinetVip())
                            tvSchoolBook.setVisibility(View.GONE);

                        tvSchoolBook.setVisibility(View.GONE);
                    }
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

    /**
     * 请求附近书城
     */
    final void requestNearbyStore(final String bookCode) {
        // Both coordinates must exceed 0.001 to count as a location. A zero value and any negative
        // coordinate both hide the section, and no request is sent.
        boolean hasLocation = MemberStore.longitude > 0.001 && MemberStore.latitude > 0.001;
        if (!hasLocation) {
            hideNearbyStore();
        } else {
            RequestParams params = new RequestParams();
            params.put("lat", ""+ MemberStore.latitude);
            params.put("lng", ""+MemberStore.longitude);
            params.put("bookCode", bookCode);
            getActivity();
            final String uri = "https://mapi.books.example/union/listNearlyEduPointsByBookCode";
            imageLoaderManager.httpClient.getWithParams(uri, params, new ResponseCallback(BookDetailFragment.this) {
                @Override
                public void onSuccessText(int statusCode, String content) {
                    //json to object
                    TypeToken<Response<List<NearbyStoreDTO>>> typetoken = new TypeToken<Response<List<NearbyStoreDTO>>>(){};
                    Response<List<NearbyStoreDTO>> response = JsonUtils.fromJson(content, typetoken.getType());
                    // An empty list is treated like a failure and hides the section.
                    if (Response.successData(response) && response.getData().size() > 0) {
                        // Works on a copy, so the shared list the adapter reads is replaced only
                        // after the copy is sorted.
                        List<NearbyStoreDTO> pagedNearbyStores = new ArrayList<NearbyStoreDTO>();
                        pagedNearbyStores.addAll(response.getData());
                        llNearbyStore.setVisibility(View.VISIBLE);
                        //sort by distance
                        double tmpMaxMapLng = pagedNearbyStores.get(0).getLongitude();
                        double tmpMinMapLng = pagedNearbyStores.get(0).getLongitude();
                        double tmpMaxMapLat = pagedNearbyStores.get(0).getLatitude();
                        double tmpMinMapLat = pagedNearbyStores.get(0).getLatitude();
                        LatLng latLng;
                        for (NearbyStoreDTO nearbyStoreDTO : pagedNearbyStores) {
                            // The distance runs from the member's saved position to each store and
                            // is truncated to an int, so 152.8 becomes 152. It is then stored on
                            // the store for the comparator to sort by.
                            latLng = new LatLng(MemberStore.latitude, MemberStore.longitude);
                            double distance = DistanceUtil.getDistance(new LatLng(nearbyStoreDTO.getLatitude(), nearbyStoreDTO.getLongitude()), latLng);
                            nearbyStoreDTO.setDistance((int) distance);


                            if (nearbyStoreDTO.getLongitude() > tmpMaxMapLng) {
                                tmpMaxMapLng = nearbyStoreDTO.getLongitude();
                            }
                            if (nearbyStoreDTO.getLongitude() < tmpMinMapLng) {
                                tmpMinMapLng = nearbyStoreDTO.getLongitude();
                            }
                            if (nearbyStoreDTO.getLatitude() > tmpMaxMapLat) {
                                tmpMaxMapLat = nearbyStoreDTO.getLatitude();
                            }
                            if (nearbyStoreDTO.getLatitude() < tmpMinMapLat) {
                                tmpMinMapLat = nearbyStoreDTO.getLatitude();
                            }
                        }

                        // The stores are sorted in an array with NearbyStoreDistanceComparator and
                        // then copied back, so the list is in distance order before it is
                        // published.
                        NearbyStoreDTO[] ns = new NearbyStoreDTO[pagedNearbyStores.size()];
                        pagedNearbyStores.toArray(ns);
                        Arrays.sort(ns, new NearbyStoreDistanceComparator());
                        pagedNearbyStores.clear();
                        pagedNearbyStores.addAll(Arrays.asList(ns));
                        // The shared list is cleared and refilled in place rather than reassigned,
                        // because the adapter holds this list object.
                        nearbyStores.clear();
                        if (pagedNearbyStores.size() == 0)
                            hideNearbyStore();
                        else
                            nearbyStores.addAll(pagedNearbyStores);
                        // The title shows the count, so three stores give the label followed by
                        // (3).
                        tvNearbyTitle.setText(getString(R.string.book_store_nearby) + "(" + nearbyStores.size() + ")");
                        nearbyStoreAdapter.notifyDataSetChanged();
                        getActivity();
                        // The list is sized for the screen width less a density-scaled 32, after
                        // the data change so the adapter already holds the new rows. The scroll
                        // view then returns to the top.
                        int contentWidth = ScreenUtils.getScreenWidth((BaseActivity) getActivity()) - ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 32);
                        GridViewUtils.setListViewHeight(lvNearbyStore, contentWidth, nearbyStoreAdapter);
                        svBookDetail.smoothScrollTo(0,0);
                        // Each success installs a new listener in place of the old one. A tap
                        // opens the map only once the book has loaded with a non-empty code. The
                        // intent carries the tapped store's coordinates when the position is
                        // within the list, and it always carries map type 1.
                        lvNearbyStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (book != null && !StringUtils.isEmpty(book.getBookCode())) {
                                    Intent intent = new Intent((BaseActivity) getActivity(), BookMapActivity.class);
                                    intent.putExtra("bookCode", book.getBookCode());
                                    if (position < nearbyStores.size()) {
                                        NearbyStoreDTO nearbyStore = nearbyStores.get(position);
                                        intent.putExtra("defaultLat", nearbyStore.getLatitude());
                                        intent.putExtra("defaultLon", nearbyStore.getLongitude());
                                    }
                                    intent.putExtra("map_type", 1);
                                    BookDetailFragment.this.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        hideNearbyStore();
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                    // A failed request hides the section, just as a missing location does.
                    hideNearbyStore();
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

    /**
     * Hides the nearby-store container. It is used for no location, for empty results and for
     * failures.
     */
    final void hideNearbyStore() {
        llNearbyStore.setVisibility(View.GONE);
    }

    /**
     * Closes the hosting activity, not only this fragment.
     */
    @OnClick(R.id.iBtnBack) void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    /**
     * Does nothing when there is no usable measurement. From the start, the flag is true and the
     * text is collapsed, so the first click shows the less icon, sets the height to index 2 and
     * flips the flag to false. The next click restores the more icon and index 1.
     */
    @OnClick(R.id.ivGuidanceMoreLess) void onClickGuidanceMoreLess() {
        if (guidanceLineHeights != null && guidanceLineHeights.length > 2) {
            if (guidanceExpanded) {
                ivGuidanceMoreLess.setImageResource(R.mipmap.btn_guidance_text_less);
                tvGuidance.setHeight(guidanceLineHeights[2]);
            } else {
                ivGuidanceMoreLess.setImageResource(R.mipmap.btn_guidance_text_more);
                tvGuidance.setHeight(guidanceLineHeights[1]);
            }
            guidanceExpanded = !guidanceExpanded;
        }
    }

    /**
     * Starting from false with the list visible, the first click shows the more icon, hides the
     * list and flips the flag to true. The next click brings the list back.
     */
    @OnClick(R.id.ivNearbyStoreMoreLess) void onClickNearbyMoreLess() {
        if (nearbyStoreExpanded) {
            ivNearbyStoreMoreLess.setImageResource(R.mipmap.btn_nearby_store_less);
            lvNearbyStore.setVisibility(View.VISIBLE);
        } else {
            ivNearbyStoreMoreLess.setImageResource(R.mipmap.btn_nearby_store_more);
            lvNearbyStore.setVisibility(View.GONE);
        }
        nearbyStoreExpanded = !nearbyStoreExpanded;
    }

    @BindView(R.id.tvSchoolBook)TextView tvSchoolBook;
    /**
     * Ignored until the book has loaded. It then logs an analytics event and opens the cabinet
     * list for cabinet members, or the personal common screen with type 1 for everyone else.
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of that screen.
     */
    @OnClick(R.id.tvSchoolBook) void onClickSchoolBook() {
        if (book != null) {
            MobclickAgent.onEvent((BaseActivity) getActivity(), "book_house");
            if (MemberStore.isCabinetVip()) {
                Intent intent = new Intent((BaseActivity) getActivity(), CabinetListActivity.class);
                ((BaseActivity) getActivity()).startActivity(intent);
            } else {
                Intent intent = new Intent((BaseActivity) getActivity(), com.tornenia.android.personal.CommonFragmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CommonFragmentType", 1);
                ((BaseActivity) getActivity()).startActivity(intent);
            }
        }
    }
    @BindView(R.id.tvSearchExam)TextView tvSearchExam;
    /**
     * Once the book has loaded, logs an analytics event and opens the reading-test screen with
     * type 2, passing the book name as the search keyword.
     */
    @OnClick(R.id.tvSearchExam) void onClickSearchExam() {
        if (book != null) {
            MobclickAgent.onEvent((BaseActivity) getActivity(), "book_exam");
            Intent intent = new Intent((BaseActivity) getActivity(), com.tornenia.android.readingtest.CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 2);
            intent.putExtra("searchKeyword", book.getBookName());
            startActivity(intent);
        }
    }
}
