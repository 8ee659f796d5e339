/*
 * Shows the graded outcome held in resultData and offers two exits: the back button finishes the
 * host, and the retry text opens a fresh exam of the same rapidType and title. After starting that
 * exam it finishes the host, so the result screen is not left under the new exam. Both handlers
 * cast getActivity() to BaseActivity, so the host must be one.
 */
package com.tornenia.android.userability.mathtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.userability.mathtest.bean.MathResultDataDTO;

/**
 * The scored result of a rapid-calculation exam: score, right answers and time. "Again" starts the
 * same exam anew.
 */
public class MathResultFragment extends BaseFragment {
    View rootView;
    MathResultDataDTO resultData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_math_result, container, false);
        rootView.findViewById(R.id.iBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).finish();
            }
        });
        // When resultData is null only the back button is wired; the texts keep their layout
        // values and the retry text does nothing.
        if (resultData != null) {
            ((TextView) rootView.findViewById(R.id.tvExamTitle)).setText(resultData.getmTitle());
            ((TextView) rootView.findViewById(R.id.tvScore)).setText("" + resultData.getScore());
            ((TextView) rootView.findViewById(R.id.tvRightCount)).setText(
                    getString(R.string.math_right_count, resultData.getRightCount(), resultData.getTotalCount()));
            // Cost time arrives in milliseconds and is cut to whole seconds by integer division,
            // e.g. 12750 ms shows as 12; a missing time shows as 0.
            int costSeconds = resultData.getCostTime() == null ? 0 : resultData.getCostTime() / 1000;
            ((TextView) rootView.findViewById(R.id.tvCostTime)).setText(getString(R.string.math_cost_time, costSeconds));
            rootView.findViewById(R.id.tvAgain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                    intent.putExtra("CommonFragmentType", 2);
                    intent.putExtra("rapidType", resultData.getmRapidType());
                    intent.putExtra("examTitle", resultData.getmTitle());
                    startActivity(intent);
                    ((BaseActivity) getActivity()).finish();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not just at creation, so the status bar regains math_bg
        // whenever this screen comes back to the front.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.math_bg);
    }
}
