package com.tornenia.android.book;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ScrollListView;
import com.tornenia.android.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search history (newest first, at most 10, in the "search_history" preferences) and
 * shows it while the input is empty. A picked keyword is reported and searched; a search is saved
 * and handed to the listener.
 */
public final class SearchHistoryController {
    private static final int maxKeywords = 10;

    private BaseActivity activity;
    private ScrollListView listView;
    private ScrollView svRecordList;
    private List<String> keywords = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public KeywordListener listener = null;

    public SearchHistoryController(BaseActivity activity, ScrollListView listView, ScrollView svRecordList, LinearLayout llClear) {
        this.activity = activity;
        this.listView = listView;
        this.svRecordList = svRecordList;
        List<String> stored = JsonUtils.fromJson(prefs().getString("keywords", "[]"), new TypeToken<List<String>>() {}.getType());
        if (stored != null) {
            keywords.addAll(stored);
        }
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, keywords);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = keywords.get(position);
                if (listener != null) {
                    listener.onKeywordSelected(keyword);
                }
                search(keyword);
            }
        });
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords.clear();
                save();
                showHistory(false);
            }
        });
        showHistory(true);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("search_history", BaseActivity.MODE_PRIVATE);
    }

    private void save() {
        prefs().edit().putString("keywords", JsonUtils.toJson(keywords)).commit();
        adapter.notifyDataSetChanged();
    }

    private void showHistory(boolean show) {
        svRecordList.setVisibility(show && keywords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A blank keyword is ignored. Otherwise it moves to the top of the history and is searched.
     */
    public void search(CharSequence text) {
        String keyword = text == null ? "" : text.toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > maxKeywords) {
            keywords.remove(keywords.size() - 1);
        }
        save();
        showHistory(false);
        if (listener != null) {
            listener.onSearch(keyword);
        }
    }

    /**
     * The history shows while the input is empty and hides while there is text.
     */
    public void onKeywordChanged(String text) {
        showHistory(text == null || text.trim().length() == 0);
    }
}
