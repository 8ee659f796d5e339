/*
 * Opens one recommended news item in PullRefreshWebViewActivity when its row is clicked. The click
 * builds a WebViewInfo from the HotNewsDTO bound at construction: the recommend-news title, the
 * news detail page for the item's id, and sharing turned on with the item's title, image and
 * description. The info travels as a Serializable extra under the "info" key, so the target
 * activity must read that key.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tornenia.android.R;
import com.tornenia.android.common.PullRefreshWebViewActivity;
import com.tornenia.android.common.bean.WebViewInfo;
import com.tornenia.android.homepage.bean.HotNewsDTO;

final class NewsItemClickListener implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final HotNewsDTO dto;

    NewsItemClickListener(RecommendListAdapter recommendListAdapter, HotNewsDTO hotNewsDTO) {
        adapter = recommendListAdapter;
        dto = hotNewsDTO;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, PullRefreshWebViewActivity.class);
        Bundle bundle = new Bundle();
        WebViewInfo info = new WebViewInfo();
        info.setTitle(adapter.activity.getString(R.string.recommend_news_title));
        info.setUrl("https://mapi2.reading.example/operation/news/detail?newsId=" + dto.getId());
        info.setShare(true);
        info.setShareTitle(dto.getTitle());
        info.setPicUrl(dto.getImageUrl());
        info.setSubTitle(dto.getDesc());

        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
