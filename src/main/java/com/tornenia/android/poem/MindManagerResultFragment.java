/*
 * Shows the outcome of a mind manager exercise: title, top score, previous and new score, and last
 * exercise date. These come from the MindManagerResultDTO and title that CommonFragmentActivity
 * assigns before display. Two buttons reopen the same mind manager through CommonFragmentActivity
 * type 4, in mode 2 for right answers when the top score is at least 80, or mode 3 for wrong
 * items. Both then finish this screen so back does not return to it.
 */
package com.tornenia.android.poem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.poem.bean.MindManagerResultDTO;

import java.util.Date;

public class MindManagerResultFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.llRootView)
    LinearLayout llRootView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvMindManagerName)
    TextView tvMindManagerName;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvPreScore)
    TextView tvPreScore;
    @BindView(R.id.tvNewScore)
    TextView tvNewScore;
    @BindView(R.id.tvLastDate)
    TextView tvLastDate;
    @BindView(R.id.tvRightAnswer)
    TextView tvRightAnswer;
    @BindView(R.id.tvWrongExam)
    TextView tvWrongExam;

    /**
     * Set by the hosting activity before onCreateView; it may be null if the intent carried no
     * result.
     */
    MindManagerResultDTO mindManagerResult;
    String mindManagerTitle;

    /**
     * Held in a field so the confirm callback can cancel the same dialog it was built with.
     */
    private Dialog dialog = null;

    @OnClick(R.id.iBtnBack)
    void onClickClose() {
        ((BaseActivity) getActivity()).finish();
    }

    @OnClick(R.id.tvRightAnswer)
    void onClickRightAnswer() {
        // A missing or non-positive mind id makes the button do nothing.
        if (mindManagerResult != null && mindManagerResult.getMindId() != null && mindManagerResult.getMindId() > 0) {
            // The top score gates the answers: a score of 85 opens mode 2, while 79 or a null
            // score shows the message dialog instead.
            if (mindManagerResult.getTopScore() != null && mindManagerResult.getTopScore() >= 80) {
                Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 4);
                intent.putExtra("mind_manager_id", mindManagerResult.getMindId());
                intent.putExtra("mind_manager_mode", 2);
                ((BaseActivity) getActivity()).startActivity(intent);
                ((BaseActivity) getActivity()).finish();
            } else {
                // The message says a score of 80 or more is needed to view; confirming closes it
                // and cancelling does nothing.
                dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(),
                        "80分以上方可查看",
                        new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
            }
        }
    }

    @OnClick(R.id.tvWrongExam)
    void onClickWrongExam() {
        // No score check here; any positive mind id opens mode 3.
        if (mindManagerResult != null && mindManagerResult.getMindId() != null && mindManagerResult.getMindId() > 0) {
            Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
            intent.putExtra("CommonFragmentType", 4);
            intent.putExtra("mind_manager_id", mindManagerResult.getMindId());
            intent.putExtra("mind_manager_mode", 3);
            ((BaseActivity) getActivity()).startActivity(intent);
            ((BaseActivity) getActivity()).finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_poem_mind_manager_result, container, false);
        ButterKnife.bind(this, rootView);
        // Without a result the layout keeps its placeholder texts and no score or date is filled
        // in.
        if (mindManagerResult == null) {
            return rootView;
        }
        tvMindManagerName.setText(mindManagerTitle);
        tvScore.setText(StringUtils.formatNumber(mindManagerResult.getTopScore().doubleValue()));
        // A null previous score leaves tvPreScore with its layout text; the new score is always
        // shown, with the points unit appended.
        if (mindManagerResult.getPreScore() != null) {
            tvPreScore.setText(getString(R.string.poem_mind_manager_result_pre_score) + StringUtils.formatNumber(mindManagerResult.getPreScore().doubleValue()) +"分");
        }
        tvNewScore.setText(getString(R.string.poem_mind_manager_result_new_score) + StringUtils.formatNumber(mindManagerResult.getNewScore().doubleValue()) + "分");
        // A missing or zero timestamp hides the date row; positive values are treated as epoch
        // milliseconds and turned into a Date for formatting.
        if (mindManagerResult.getLastExercisesDate() != null && mindManagerResult.getLastExercisesDate().longValue() > 0) {
            tvLastDate.setText(getString(R.string.poem_mind_manager_result_last_date) + StringUtils.formatDate(new Date(mindManagerResult.getLastExercisesDate())));
        } else {
            tvLastDate.setVisibility(View.GONE);
        }

        // Hands the root layout to the inherited applyTopPaddingBackground before returning it.
        applyTopPaddingBackground(llRootView);
        return rootView;
    }

}
