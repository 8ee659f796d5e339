/*
 * Shows delivery tracking for one order. onCreateView inflates and binds the views, then starts an
 * asynchronous GET to the trace-info endpoint with orderCode as a parameter. It then attaches an
 * adapter to traceList. On a successful response, the callback refills traceList with the trace
 * entries in reverse order. It also builds an address line from whichever region and address parts
 * are non-empty and shows the shipper name and tracking number. Then it refreshes the list and
 * resizes it. orderCode must be assigned before the view is created, because it is read once when
 * the request is built.
 */
package com.tornenia.android.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.GridViewUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.sell.bean.GoodsTraceDTO;
import com.tornenia.android.sell.bean.TraceDetailDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsFragment extends BaseFragment {

    View rootView;

    @BindView(R.id.lvTraceList)
    ListView lvTraceList;

    @BindView(R.id.tvAddr) TextView tvAddr;
    @BindView(R.id.tvTraceNumber) TextView tvTraceNumber;
    GoodsTraceDTO goodsTrace;

    /**
     * Set by CommonFragmentActivity for type 5 before this fragment is shown, and sent unchanged
     * as the "orderCode" request parameter.
     */
    String orderCode; //data from activity
    TraceDetailAdapter traceAdapter;
    /**
     * This list backs the adapter and is changed in place, so the adapter created below sees every
     * update without being replaced.
     */
    List<TraceDetailDTO> traceList = new ArrayList<>();

    /**
     * Back finishes the whole host activity rather than popping this fragment.
     */
    @OnClick(R.id.iBtnBack) void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_logistics, container, false);
        ButterKnife.bind(this, rootView);

        RequestParams params = new RequestParams();
        new StringBuilder("orderCode : ").append(orderCode);
        params.put("orderCode", orderCode);
        getActivity();
        // The success callback uses traceAdapter, which is assigned only after this call returns,
        // so the code depends on the response arriving after onCreateView finishes.
        imageLoaderManager.secondaryClient.getWithParams(
                "https://mapi2.shop.example/v3/store/order/getTraceInfo", params,
                new ResponseCallback(this) {
                    @Override
                    public final void onSuccessText(int statusCode, String responseString) {
                        Response<GoodsTraceDTO> response = JsonUtils.fromJson(responseString,
                                new TypeToken<Response<GoodsTraceDTO>>() {
                                }.getType());
                        // Nothing on screen changes unless the response parses and reports success
                        // with data; the failure callback below is empty, so a failed request
                        // leaves the empty list and blank labels.
                        if (Response.successData(response)) {
                            goodsTrace = response.getData();
                            // Clearing first makes a response replace the entries rather than
                            // append to them.
                            traceList.clear();
                            if (goodsTrace.getTraceList() != null) {
                                traceList.addAll(goodsTrace.getTraceList());
                            }
                            // The entries are reversed as received, so [A, B, C] is shown as C, B,
                            // A.
                            Collections.reverse(traceList);
                            if (goodsTrace != null) {
                                // The parts are appended with no separator, so province "P", city
                                // "C" and an empty district give the label followed by "PC".
                                String addr = "【收货地址】";
                                if (!StringUtils.isEmpty(goodsTrace.getProvince())) {
                                    addr += goodsTrace.getProvince();
                                }
                                if (!StringUtils.isEmpty(goodsTrace.getCity())) {
                                    addr += goodsTrace.getCity();
                                }
                                if (!StringUtils.isEmpty(goodsTrace.getDistrict())) {
                                    addr += goodsTrace.getDistrict();
                                }
                                if (!StringUtils.isEmpty(goodsTrace.getHomeAddr())) {
                                    addr += goodsTrace.getHomeAddr();
                                }
                                // Only the characters from index 0 up to the label's length are
                                // enlarged, by a factor of 1.3; the address parts keep their
                                // normal size.
                                tvAddr.setText(StringUtils.enlargeText(addr, 0, "【收货地址】".length(), 1.3f));
                                // String concatenation turns a missing shipper name or tracking
                                // number into the text "null".
                                tvTraceNumber.setText(goodsTrace.getShipperName() + " " + goodsTrace.getTrackingNumber());
                                // The height is recomputed only when there are entries; an empty
                                // trace list leaves the list view as it was.
                                if (traceList.size() > 0) {
                                    traceAdapter.notifyDataSetChanged();
                                    getActivity();
                                    // The helper receives the list, an available width of the
                                    // screen width less the density-scaled value of 20, and the
                                    // adapter that supplies the rows.
                                    GridViewUtils.setListViewHeight(
                                            lvTraceList,
                                            ScreenUtils.getScreenWidth((BaseActivity) getActivity())
                                                    - ScreenUtils.scaleByDensity(
                                                            (BaseActivity) getActivity(), 20),
                                            traceAdapter);
                                }
                            }
                        }
                    }

                    // Start, failure and finish are left empty, so no progress or error is shown
                    // for this request.
                    @Override
                    public final void onStart() {
                    }

                    @Override
                    public final void onFailureText(int statusCode, Throwable error, String responseString) {
                    }

                    @Override
                    public final void onRequestFinished() {
                    }
                });
        traceAdapter = new TraceDetailAdapter((BaseActivity) getActivity(), traceList);
        lvTraceList.setAdapter(traceAdapter);
        // The status bar is recoloured each time this fragment's view is created.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.common_green);
        return rootView;
    }
}
