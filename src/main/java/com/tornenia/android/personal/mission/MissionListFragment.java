/*
 * Shows the user's routine missions in a pull-to-refresh list, with a header that shows the energy
 * value, a loading footer and an empty-state view. loadMissions posts to the task list endpoint.
 * On success it replaces the shared missionList in place, writes the energy into the header and
 * sends a message to the handler; on failure it sends an error message. The handler then finishes
 * the refresh indicator, hides the footer and toggles the empty view. Tapping an unfinished
 * mission opens it through RecommendMission.openMission, and tapping a finished one calls
 * collectMission, which reloads the list afterwards.
 */
package com.tornenia.android.personal.mission;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.personal.bean.MissionInfoDTO;
import com.tornenia.android.personal.bean.MissionMainDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MissionListFragment extends BaseFragment {

    View rootView;
    @BindView(R.id.lvMissionList) ListView lvMissionList;
    @BindView(R.id.mPtrFrame) PtrClassicFrameLayout mPtrFrame;
    View noDataView;

    private MissionPageHeader header;
    private FooterViewManager footerManager;
    private MissionPageAdapter adapter;

    /**
     * Backing list shared with the adapter. loadMissions clears and refills this same instance and
     * then notifies the adapter, so it must never be reassigned.
     */
    List<MissionInfoDTO> missionList = new ArrayList<MissionInfoDTO>();

    /**
     * True from the start of loadMissions until its request finishes. Only the pull-to-refresh
     * handler checks it, so a pull made during a load starts no second request.
     */
    boolean loading = false;

    /**
     * Allows one collect request at a time. Taps on finished missions are dropped until
     * onRequestFinished clears the flag.
     */
    boolean collecting = false;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_personal_mission_list, container, false);
        ButterKnife.bind(this, rootView);

        header = new MissionPageHeader((BaseActivity) getActivity());

        // Inflated without a parent and hidden at first. Only the handler shows it, after a load
        // reports an empty list or an error.
        noDataView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_no_data, null);
        TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
        tvMessage.setText("暂无任务数据");
        tvMessage.setTextColor(getResources().getColor(R.color.text_black));
        noDataView.setVisibility(View.GONE);

        footerManager = new FooterViewManager((BaseActivity) getActivity());

        lvMissionList.addHeaderView(header.view);
        lvMissionList.addFooterView(footerManager.view);
        // The no-data view is added as a second footer, so it appears below the loading footer and
        // any mission rows.
        lvMissionList.addFooterView(noDataView);

        adapter = new MissionPageAdapter((BaseActivity) getActivity(), missionList);
        lvMissionList.setAdapter(adapter);

        lvMissionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows. With the single header, position 1 maps
                // to index 0. The range check drops the header (index -1) and footer rows (index
                // >= size).
                int index = position - lvMissionList.getHeaderViewsCount();
                if (index < missionList.size() && index >= 0) {
                    MissionInfoDTO mission = missionList.get(index);
                    // Statuses other than UNFINISHED and FINISHED make a tap do nothing.
                    if ("UNFINISHED".equals(mission.getStatus())) {
                        RecommendMission.openMission((BaseActivity) getActivity(), mission);
                    } else if ("FINISHED".equals(mission.getStatus())) {
                        collectMission(mission.getId());
                    }
                }
            }
        });

        PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a load is in flight, nothing is done here. That load's success or error
                // message completes the refresh indicator.
                if (!loading) {
                    if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                        HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                        // No request is sent on this path, so no handler message arrives. Without
                        // this call the indicator would keep spinning.
                        mPtrFrame.refreshComplete();
                        return;
                    }

                    loadMissions();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list instead of the given content view, so a pull only starts a
                // refresh when the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, lvMissionList, header);
            }
        });

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.mission_header_bg);
        loadMissions();

        return rootView;
    }

    @Override public void onResume() {
        super.onResume();

        // Reloads on each resume, so statuses changed on screens opened from this list are fetched
        // again.
        loadMissions();
    }

    @OnClick(R.id.iBtnBack) void onClickBack() {
        ((BaseActivity) getActivity()).finish();
    }

    protected final void loadMissions() {
        loading = true;
        RequestParams params = new RequestParams();
        this.imageLoaderManager.httpClient.postWithParams("https://mapi.example/member/center/routine/task/getList", params, new ResponseCallback(this) {

            @Override public void onStart() {
                super.onStart();
            }

            @Override public void onSuccessText(int statusCode, String body) {
                Response<MissionMainDTO> data = JsonUtils.fromJson(body, new com.google.gson.reflect.TypeToken<Response<MissionMainDTO>>() {
                }.getType());
                if (com.tornenia.android.common.network.bean.Response.successData(data)) {
                    if (data.getData().getRoutineTaskDTOPaged() != null) {
                        // Replaces rather than appends. A null list keeps the old items.
                        missionList.clear();
                        missionList.addAll(data.getData().getRoutineTaskDTOPaged());
                        adapter.notifyDataSetChanged();
                    }

                    // Null energy is replaced with 0 so that unboxing it into an int below cannot
                    // throw.
                    if (data.getData().getEnergy() == null) {
                        data.getData().setEnergy(0);
                    }

                    // Sent after missionList has been refilled, so the handler's empty check sees
                    // the new size.
                    handler.sendEmptyMessage(MissionListFragment.HANDLE_LIST_REQUEST_SUCCESS);

                    int energy = data.getData().getEnergy();
                    header.tvEnergyValue.setText(energy + header.activity.getString(R.string.energy));
                } else {
                    // An unsuccessful response is treated like a network failure: the handler
                    // empties the list and shows the no-data view.
                    handler.sendEmptyMessage(MissionListFragment.HANDLE_LIST_REQUEST_ERROR);
                }
            }

            @Override public void onFailureText(int arg, Throwable err, String body) {
                handler.sendEmptyMessage(MissionListFragment.HANDLE_LIST_REQUEST_ERROR);
            }

            @Override public void onRequestFinished() {
                loading = false;
            }
        });
    }

    private void collectMission(final int missionId) {
        if (!collecting) {
            collecting = true;
            RequestParams params = new RequestParams();
            this.imageLoaderManager.httpClient.postWithParams("https://mapi.example/member/center/routine/task/collect/" + missionId, params, new ResponseCallback(this) {

                @Override public void onStart() {
                    super.onStart();
                }

                @Override public void onSuccessText(int statusCode, String body) {
                    // Reloads after success and after failure alike, so the row's status reflects
                    // whatever the server now holds.
                    loadMissions();
                }

                @Override public void onFailureText(int arg, Throwable err, String body) {
                    loadMissions();
                }

                @Override public void onRequestFinished() {
                    collecting = false;
                }
            });
        }
    }

    /**
     * Values of msg.what that the handler dispatches on.
     */
    public static final int HANDLE_LIST_REQUEST_SUCCESS = 6;

    public static final int HANDLE_LIST_REQUEST_ERROR = 5;

    public static final int HANDLE_LIST_REQUEST_START = 4;

    Handler handler = new Handler() {

        @Override public void handleMessage(Message msg) {
            // Skips messages that arrive after the fragment is detached, since getString and the
            // views need an attached fragment.
            if (!isAdded()) return;

            switch (msg.what) {
            case HANDLE_LIST_REQUEST_START:
                noDataView.setVisibility(View.GONE);
                break;
            case HANDLE_LIST_REQUEST_SUCCESS: {
                // The footer stays visible for 500 ms with the finished tip, then is hidden.
                footerManager.view.postDelayed(new Runnable() {

                    @Override public void run() {
                        footerManager.view.setVisibility(View.GONE);
                    }
                }, 500L);

                footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
                mPtrFrame.refreshComplete();
                if (missionList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }
                break;
            case HANDLE_LIST_REQUEST_ERROR:
                // The list is emptied on error, so stale rows never show next to the no-data view.
                missionList.clear();

                adapter.notifyDataSetChanged();

                mPtrFrame.refreshComplete();

                footerManager.view.setVisibility(View.GONE);

                noDataView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }

            super.handleMessage(msg);
        }
    };
}
