/*
 * Handles the reply to a news channel request by parsing the body into a list of NewsChannel
 * items, saving that list as JSON and passing it to the listener. Only a reply that
 * Response.successData accepts has any effect; failure and finish do nothing here. The shared
 * preferences context comes from the NewsChannelCache handed in at construction.
 */
package com.tornenia.android.category;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornenia.android.category.bean.NewsChannel;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;

import java.util.List;

final class NewsChannelCallback extends ResponseCallback {
    final OnChannelLoadedListener listener;

    NewsChannelCallback(NewsChannelCache cache, BaseActivity activity, OnChannelLoadedListener listener) {
        super(activity);
        this.cache = cache;
        this.listener = listener;
    }

    final NewsChannelCache cache;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccessText(int statusCode, String content) {
        Response<List<NewsChannel>> result = JsonUtils.fromJson(content, new TypeToken<Response<List<NewsChannel>>>() {}.getType());
        if(Response.successData(result)) {
            // The preferences context comes from the cache, not from the activity given to the
            // base class.
            Context context = this.cache.context;
            List<NewsChannel> data = result.getData();
            SharedPreferences sharedPreferences = context.getSharedPreferences("channel", Context.MODE_PRIVATE);
            String channelsJson = new Gson().toJson(data);
            // Only a non-empty JSON string is written, so an empty result never replaces the
            // stored value.
            if (channelsJson != null && channelsJson.length() > 0) {
                try {
                    // commit writes synchronously, and any exception is swallowed so that the
                    // listener below is still called.
                    sharedPreferences.edit().putString("newschannel", channelsJson).commit();
                } catch (Exception e) {
                    // caching the channels is optional
                }
            }

            // The listener is optional; with null the channels are only stored.
            if(this.listener != null) {
                this.listener.onChannelsLoaded(result.getData());
            }
        }
    }

    @Override
    public void onFailureText(int statusCode, Throwable error, String content) {

    }

    @Override
    public void onRequestFinished() {

    }
}
