/*
 * Shows a full-screen popup with year, month and day wheels; years run from FIRST_YEAR to the
 * current year and months from 1 to 12. The constructor matches the given strings to those lists,
 * then fillDays builds the days of the chosen month. Changing the year or month wheel rebuilds the
 * days while keeping the chosen day where possible. Each wheel enlarges its settled item when
 * scrolling stops. Confirm reports the three selected strings to listener, and any click the popup
 * receives, except one on the inner panel, dismisses it.
 */
package com.tornenia.android.common.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.third.wheelview.OnWheelChangedListener;
import com.tornenia.android.common.third.wheelview.OnWheelScrollListener;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.common.third.wheelview.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 生日选择弹窗（年、月、日三列滚轮），月份从1开始，确认后回传选中的年月日
 */
public final class BirthdayPickerDialog extends PopupWindow implements View.OnClickListener {

    private static final int FIRST_YEAR = 1950;

    /**
     * May be null, in which case confirm only dismisses the popup.
     */
    public DatePickListener listener;

    private final Activity activity;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final View innerLayout;
    private final TextView confirmButton;

    private final List<String> years = new ArrayList<String>();
    private final List<String> months = new ArrayList<String>();
    private final List<String> days = new ArrayList<String>();
    private ListWheelAdapter yearAdapter;
    private ListWheelAdapter monthAdapter;
    private ListWheelAdapter dayAdapter;

    public BirthdayPickerDialog(Activity activity, String year, String month, String day) {
        super(activity);
        this.activity = activity;
        View view = View.inflate(activity, R.layout.pop_wheel_picker, null);
        yearWheel = (WheelView) view.findViewById(R.id.wv_picker_first);
        monthWheel = (WheelView) view.findViewById(R.id.wv_picker_second);
        dayWheel = (WheelView) view.findViewById(R.id.wv_picker_third);
        innerLayout = view.findViewById(R.id.ly_picker_child);
        confirmButton = (TextView) view.findViewById(R.id.btn_picker_sure);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        view.setOnClickListener(this);
        innerLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.btn_picker_cancel).setOnClickListener(this);

        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = FIRST_YEAR; y <= lastYear; y++) {
            years.add(String.valueOf(y));
        }
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        // Unmatched input falls back to the current year and to month 1.
        int yearIndex = indexOf(years, year, years.size() - 1);
        int monthIndex = indexOf(months, month, 0);
        yearAdapter = new ListWheelAdapter(activity, years, yearIndex, 14, 12);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        monthAdapter = new ListWheelAdapter(activity, months, monthIndex, 14, 12);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        fillDays(day);

        // Added only after the first fillDays, because it reads the current day string from days,
        // which is empty until then. It reads that string before fillDays clears and refills the
        // list.
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel) {
                fillDays(days.get(dayWheel.getCurrentItem()));
            }
        };
        yearWheel.addChangingListener(dateChanged);
        monthWheel.addChangingListener(dateChanged);
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                yearAdapter.highlight(wheel.getCurrentItem());
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                monthAdapter.highlight(wheel.getCurrentItem());
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads the dayAdapter field at call time, so it follows the adapter most recently
                // built by fillDays.
                dayAdapter.highlight(wheel.getCurrentItem());
            }
        });
    }

    private static int indexOf(List<String> items, String value, int defaultIndex) {
        // Any value missing from the list, including null, gives defaultIndex.
        int index = items.indexOf(value);
        return index < 0 ? defaultIndex : index;
    }

    /**
     * 按当前年月重建日期列表，选中的日子超出当月天数时取当月最后一天
     */
    private void fillDays(String selectedDay) {
        int year = Integer.parseInt(years.get(yearWheel.getCurrentItem()));
        // The month wheel index is already Calendar's zero-based month, since index 0 holds "1".
        int month = monthWheel.getCurrentItem();
        // For example, February gives 29 in a leap year and 28 in other years.
        int dayCount = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int d = 1; d <= dayCount; d++) {
            days.add(String.valueOf(d));
        }
        // A day missing from the new list maps to index 0 at first; "1" really is at index 0, so
        // it skips the correction.
        int dayIndex = indexOf(days, selectedDay, 0);
        if (selectedDay != null && dayIndex == 0 && !"1".equals(selectedDay)) {
            try {
                // Example: "31" carried into a 28-day February is past the end, so index 27
                // selects "28". Non-numeric input stays on day 1.
                if (Integer.parseInt(selectedDay) > dayCount) {
                    dayIndex = dayCount - 1;
                }
            } catch (NumberFormatException e) {
                dayIndex = 0;
            }
        }
        // A fresh adapter is made because an adapter's large-text index is fixed when it is
        // created.
        dayAdapter = new ListWheelAdapter(activity, days, dayIndex, 14, 12);
        // setViewAdapter first rebuilds the rows and clamps the wheel's old index into the new
        // range, so setCurrentItem fires a change only when the index really moves.
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);
    }

    @Override
    public void onClick(View view) {
        // The inner panel has its own listener so that taps inside it are absorbed here instead of
        // reaching the backdrop. Taps on the backdrop, cancel and confirm all fall through to
        // dismiss.
        if (view == innerLayout) {
            return;
        }
        if (view == confirmButton && listener != null) {
            listener.onDateSelected(years.get(yearWheel.getCurrentItem()), months.get(monthWheel.getCurrentItem()),
                    days.get(dayWheel.getCurrentItem()));
        }
        dismiss();
    }

    public interface DatePickListener {
        void onDateSelected(String year, String month, String day);
    }
}
