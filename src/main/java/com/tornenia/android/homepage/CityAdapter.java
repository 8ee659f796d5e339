/*
 * Lists city names and, on a tap, hands the tapped name back to the activity that started this
 * screen, then closes it. Each row is inflated from city_list_item and bound through ButterKnife,
 * and the click listener on the row container captures that row's name.
 */
package com.tornenia.android.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * 城市列表: 点击一项以 "result" 返回所选城市
 */
public final class CityAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private List<String> cities;

    public CityAdapter(BaseActivity activity, List<String> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(activity).inflate(R.layout.city_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured by the click listener; every rebind replaces the listener, so a recycled row
        // reports its current city.
        final String city = cities.get(position);
        SimpleViewHolder vh = (SimpleViewHolder) holder;
        vh.tvCity.setText(city);
        vh.rvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", city);
                // The caller gets RESULT_OK with the name in the "result" extra, and finish closes
                // this screen right after.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.rvItem)
        LinearLayout rvItem;

        SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
