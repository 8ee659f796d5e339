/*
 * Shows a selectable list of cities under a back button. The cities come from the "city_list"
 * string-list extra when it holds at least one entry. Otherwise the screen posts a request for the
 * opened cities and appends whatever list comes back. Both paths fill the same cities list that
 * the adapter wraps, so only the network path needs an extra change notice.
 */
package com.tornenia.android.homepage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.ui.recycleview.EmptyRecyclerView;
import com.tornenia.android.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity {

    @BindView(R.id.rvCity)
    EmptyRecyclerView rvCity;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    /**
     * The adapter shares this list by reference, and cities are only appended to it, never
     * replaced, so the adapter always reads the current contents.
     */
    List<String> cities = new ArrayList<>();
    CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        ButterKnife.bind(this);
        ArrayList<String> list = getIntent().getStringArrayListExtra("city_list");
        // A null extra and an empty extra both fall through to the network request.
        if (list != null && list.size() > 0) {
            cities.addAll(list);
        } else {
            RequestParams params = new RequestParams();
            imageLoaderManager.httpClient.postWithParams("https://mapi2.readingapp.example/system/openedCities", params, new ResponseCallback(this) {
                @Override
                public void onSuccessText(int statusCode, String responseText) {
                    // Parses the body as a response envelope that wraps a list of city names.
                    Response<List<String>> response = JsonUtils.fromJson(responseText, new TypeToken<Response<List<String>>>(){}.getType());
                    // Anything that successData rejects leaves the list unchanged, and the failure
                    // and finish handlers do nothing either.
                    if (Response.successData(response)) {
                        cities.addAll(response.getData());
                        // This is needed because the rows were appended after the adapter was
                        // attached.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                }

                @Override
                public void onRequestFinished() {
                }
            });
        }
        tvTitle.setText(getString(R.string.select_city));
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        rvCity.addItemDecoration(new DividerItemDecoration2(this,
                1, getResources().getColor(R.color.line_gray)));
        rvCity.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built after the request has been started, so on the network path it wraps
        // a list that may still be empty here.
        adapter = new CityAdapter(this, cities);
        rvCity.setAdapter(adapter);
    }
}
