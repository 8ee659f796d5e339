/*
 * Inflates a five-tab strip and keeps one grade selected at a time, starting at grade 1. A tab tap
 * records its grade in currentGrade, repaints every tab from that value in refreshTabs, and only
 * then tells the listener, so the listener sees the strip already updated. Views and state are
 * package-private fields, so code in this package can reach the inflated view and the two wrapper
 * layouts.
 */
package com.tornenia.android.userability.mathtest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

/**
 * The row of grade tabs above the rapid-calculation menus. Tab n stands for grade n; the
 * selected tab is highlighted and reported to selectGradeListener. Tabs four and five stay hidden
 * until the caller shows them.
 */
public class TestGradeManager {
    public interface SelectGradeListener {
        void onSelect(int grade);
    }

    private BaseActivity activity;
    View view;
    int currentGrade = 1;
    SelectGradeListener selectGradeListener = null;
    RelativeLayout rlGradeFour;
    RelativeLayout rlGradeFive;
    TextView tvGradeOne;
    TextView tvGradeTwo;
    TextView tvGradeThree;
    TextView tvGradeFour;
    TextView tvGradeFive;
    private TextView[] gradeTabs;

    public TestGradeManager(BaseActivity activity) {
        this.activity = activity;
        // Inflated with no parent, so the root's layout params apply only once the caller adds
        // view to a container.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_test_grade, null);
        rlGradeFour = (RelativeLayout) view.findViewById(R.id.rlGradeFour);
        rlGradeFive = (RelativeLayout) view.findViewById(R.id.rlGradeFive);
        tvGradeOne = (TextView) view.findViewById(R.id.tvGradeOne);
        tvGradeTwo = (TextView) view.findViewById(R.id.tvGradeTwo);
        tvGradeThree = (TextView) view.findViewById(R.id.tvGradeThree);
        tvGradeFour = (TextView) view.findViewById(R.id.tvGradeFour);
        tvGradeFive = (TextView) view.findViewById(R.id.tvGradeFive);
        gradeTabs = new TextView[]{tvGradeOne, tvGradeTwo, tvGradeThree, tvGradeFour, tvGradeFive};
        for (int i = 0; i < gradeTabs.length; i++) {
            // Copied into a final local so each listener keeps its own grade; index 2 becomes
            // grade 3.
            final int grade = i + 1;
            gradeTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentGrade = grade;
                    refreshTabs();
                    if (selectGradeListener != null) {
                        selectGradeListener.onSelect(grade);
                    }
                }
            });
        }
        // Paints the initial state, with grade 1 selected, before any tap.
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < gradeTabs.length; i++) {
            // Every tab is recomputed from currentGrade, so the previous selection is cleared
            // without being tracked separately.
            boolean selected = i + 1 == currentGrade;
            gradeTabs[i].setSelected(selected);
            gradeTabs[i].setTextColor(activity.getResources().getColor(selected ? R.color.white : R.color.text_black));
            gradeTabs[i].setBackgroundColor(activity.getResources().getColor(selected ? R.color.math_bg : R.color.white));
        }
    }
}
