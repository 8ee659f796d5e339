/*
 * Shows a fixed placeholder: it inflates the class-list layout, binds tvMessage and sets a
 * constant text, and loads no data.
 */
package com.tornenia.android.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseFragment;

public class MyClassFragment extends BaseFragment{
    View rootView;
    @BindView(R.id.tvMessage) TextView tvMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_class_list, container, false);
        ButterKnife.bind(this, rootView);

        // The text is a constant message, shown regardless of any data.
        tvMessage.setText("暂无课程订单");

        return rootView;
    }
}
