/*
 * Shows a full-screen popup with one visible wheel column of names, starting on the given default
 * name, and reports the chosen name when the user confirms. The constructor inflates the shared
 * three-wheel layout, hides the second and third wheels, and sends every tappable view to onClick.
 * It also builds the wheel adapter, which is re-highlighted whenever scrolling stops. onClick then
 * ignores the tap, or passes the current name to pickListener and dismisses.
 */
package com.tornenia.android.common.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.third.wheelview.OnWheelScrollListener;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.common.third.wheelview.adapters.ListWheelAdapter;

import java.util.List;

/**
 * 单列滚轮选择弹窗（城市、地区、班级等），确认后回传选中的名字
 */
public final class CityPickerPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Set by the caller before the popup is shown; while it is null, confirm only dismisses.
     */
    public PickListener pickListener;

    private final List<String> names;
    private final WheelView wheel;
    private final ListWheelAdapter adapter;
    private final View innerLayout;
    private final TextView confirmButton;

    public CityPickerPopup(Activity activity, String defaultName, List<String> names) {
        super(activity);
        this.names = names;
        View view = View.inflate(activity, R.layout.pop_wheel_picker, null);
        wheel = (WheelView) view.findViewById(R.id.wv_picker_first);
        view.findViewById(R.id.wv_picker_second).setVisibility(View.GONE);
        view.findViewById(R.id.wv_picker_third).setVisibility(View.GONE);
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

        // indexOf gives -1 when defaultName is not in the list; max turns that into 0, so the
        // wheel starts on the first name.
        int index = Math.max(0, names.indexOf(defaultName));
        adapter = new ListWheelAdapter(activity, names, index, 14, 12);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(index);
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                adapter.highlight(wheel.getCurrentItem());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps inside the picker panel are swallowed, so only the dimmed area around it, cancel or
        // confirm close the popup.
        if (view == innerLayout) {
            return;
        }
        // The size check keeps get() from running on an empty list; every other tap just dismisses
        // without a callback.
        if (view == confirmButton && pickListener != null && names.size() > 0) {
            pickListener.onPick(names.get(wheel.getCurrentItem()));
        }
        dismiss();
    }

    public interface PickListener {
        void onPick(String name);
    }
}
