/*
 * Fetches a recommended mission when constructed and routes any mission to its screen. The
 * constructor sends a GET to the recommend endpoint and stores the result in mission only on
 * success. The click handlers dismiss the dialog, then open that mission or a separate screen. The
 * static openMission is also called by MissionListFragment and is debounced through a static
 * timestamp shared by every caller.
 */
package com.tornenia.android.personal.mission;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.MissionInfoDTO;
import com.tornenia.android.readingtest.CommonFragmentActivity;

public class RecommendMission {

    public Dialog dialog;

    public BaseActivity activity;

    @BindView(R.id.tvMissionName) public TextView tvMissionName;
    @BindView(R.id.tvAddEnergy) public TextView tvAddEnergy;
    @BindView(R.id.ivClose) ImageView ivClose;
    @BindView(R.id.ivMore) ImageView ivMore;
    @BindView(R.id.tvMissionGo) TextView tvMissionGo;

    /**
     * Stays null until the recommend request succeeds. Because openMission returns early on null,
     * tapping go before then only dismisses the dialog.
     */
    public MissionInfoDTO mission = null;

    public RecommendMission(BaseActivity activity) {
        this.activity = activity;
        RequestParams params = new RequestParams();
        activity.imageLoaderManager.httpClient.getWithParams("https://mapi.example/member/center/routine/task/recommend", params, new ResponseCallback(activity) {

            @Override public void onStart() {
                super.onStart();
            }

            @Override public void onSuccessText(int statusCode, String body) {
                Response<MissionInfoDTO> data = JsonUtils.fromJson(body, new com.google.gson.reflect.TypeToken<Response<MissionInfoDTO>>() {
                }.getType());
                if (com.tornenia.android.common.network.bean.Response.successData(data)) {
                    mission = data.getData();
                }
            }

            // A failure leaves mission unchanged.
            @Override public void onFailureText(int arg, Throwable err, String body) {

            }

            @Override public void onRequestFinished() {
            }
        });
    }

    public boolean recommendShown = false;

    /**
     * Cancels only a dialog that is currently showing. A null dialog makes this a no-op.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Static, so the one-second window is shared across all instances and callers.
     */
    private static long lastClickTime = 0l;

    public static void openMission(BaseActivity activity, MissionInfoDTO mission) {
        if (mission == null) {
            return;
        }

        long now = System.currentTimeMillis();

        // Ignore repeated taps within one second
        if (now - lastClickTime < 1000L) {
            return;
        } else {
            // The timestamp moves only when a tap is accepted. For example, taps at 0, 600 and
            // 1200 ms open the mission at 0 and 1200.
            lastClickTime = now;
        }

        // Each type maps to one activity class. With a positive target id, a detail type code and
        // an id extra are sent; otherwise a different code is sent with no id. Unknown types open
        // nothing but still use up the debounce window.
        if ("READ_PK".equals(mission.getType()) || "THEME_PK".equals(mission.getType())) {
            int id = parseTargetId(mission);
            if (id > 0) {
                Intent intent = new Intent(activity, CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 7);
                intent.putExtra("pk_detail_id", id);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 6);
                activity.startActivity(intent);
            }
        } else if ("READ_TEST".equals(mission.getType())) {
            int id = parseTargetId(mission);
            if (id > 0) {
                Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 3);
                intent.putExtra("exam_id", id);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 1);
                activity.startActivity(intent);
            }
        } else if ("CALC_RAPID_TEST".equals(mission.getType())) {
            // This type ignores the target and always sends type code 1.
            Intent intent = new Intent(activity, com.tornenia.android.userability.mathtest.CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 1);
            activity.startActivity(intent);
        } else if ("POETRY".equals(mission.getType())) {
            int id = parseTargetId(mission);
            if (id > 0) {
                Intent intent = new Intent(activity, com.tornenia.android.poem.CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 3);
                intent.putExtra("poem_id", id);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, com.tornenia.android.poem.CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 1);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns 0 when the target is empty by StringUtils.isEmpty, is not numeric, or overflows int.
     * For example, "42" gives 42 and "abc" gives 0. "-3" gives -3, which callers treat like 0
     * through their id > 0 checks.
     */
    private static int parseTargetId(MissionInfoDTO mission) {
        int id = 0;
        if (!StringUtils.isEmpty(mission.getTarget())) {
            try {
                id = Integer.parseInt(mission.getTarget());
            } catch (Exception e) {
            }
        }
        return id;
    }

    @OnClick(R.id.ivClose) void onClickClose() {
        dismiss();
    }

    /**
     * The dialog is dismissed before the mission screen is started, including when mission is
     * still null.
     */
    @OnClick(R.id.tvMissionGo) void onClickMissionGo() {
        dismiss();
        openMission(activity, mission);
    }

    @OnClick(R.id.ivMore) void onClickMore() {
        dismiss();

        // Opens the personal CommonFragmentActivity with type code 6, whatever the recommended
        // mission is.
        Intent mission = new Intent(activity, com.tornenia.android.personal.CommonFragmentActivity.class);
        mission.putExtra("CommonFragmentType", 6);
        activity.startActivity(mission);
    }
}
