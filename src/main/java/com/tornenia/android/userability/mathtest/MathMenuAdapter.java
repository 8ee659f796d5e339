/*
 * Adapts a list of RapidMenuDTO items into grid rows that show each menu's name and, on tap, open
 * CommonFragmentActivity for that menu's exam. Rows come from one layout reused through
 * convertView, and each bind both fills the text and replaces the row's click listener, so a
 * recycled row always launches the menu it currently shows.
 */
package com.tornenia.android.userability.mathtest;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.userability.mathtest.bean.RapidMenuDTO;

import java.util.List;

/**
 * The grid of rapid-calculation menus of the chosen grade. A tap starts that exam (type 2 with
 * "rapidType" and "examTitle").
 */
public final class MathMenuAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<RapidMenuDTO> menus;
    private LayoutInflater inflater;

    public MathMenuAdapter(BaseActivity activity, List<RapidMenuDTO> menus) {
        this.activity = activity;
        this.menus = menus;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they stay stable only while the list itself is not changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.math_menu_item, parent, false);
        }
        final RapidMenuDTO menu = menus.get(position);
        ((TextView) convertView.findViewById(R.id.tvMenuName)).setText(menu.getMenuName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extras match what MathResultFragment sends for a retry, so both routes
                // open the exam the same way.
                Intent intent = new Intent(activity, CommonFragmentActivity.class);
                intent.putExtra("CommonFragmentType", 2);
                intent.putExtra("rapidType", menu.getRapidType());
                intent.putExtra("examTitle", menu.getMenuName());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
