/*
 * Connects a home page fragment to its view by requesting dynamic content and a message summary
 * through the fragment's HTTP client and pushing the results into the DynamicCallback. It builds a
 * HomePageLoader around itself, so HomePageDynamicLoaderCallback reaches back here through
 * loader.callback: onDynamicLoaded on success and onLoadComplete when the request finishes. The
 * requesting flag, shared between loadDynamic and onLoadComplete, lets only one dynamic request
 * run at a time.
 */
package com.tornenia.android.homepage.presenter;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.DynamicCallback;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.homepage.bean.HomePageV3DTO;
import com.tornenia.android.homepage.bean.HomePageV3DynamicDTO;
import com.tornenia.android.homepage.request.HomePageCallback;
import com.tornenia.android.homepage.request.HomePageDynamicLoaderCallback;
import com.tornenia.android.homepage.request.HomePageLoader;
import com.tornenia.android.personal.notification.bean.MessageListDTO;
import com.tornenia.android.startlogin.MemberStore;

public final class HomePagePresenter implements HomePageCallback<HomePageV3DTO> {
    DynamicCallback<HomePageV3DTO> view;
    public HomePageLoader loader;
    private BaseFragment fragment;
    // Set while a dynamic request is in flight so overlapping requests are skipped
    private boolean requesting = false;

    public HomePagePresenter(final BaseFragment fragment, final DynamicCallback<HomePageV3DTO> view) {
        this.fragment = fragment;
        // Passing this makes the presenter the loader's callback, which is how dynamic responses
        // come back here.
        this.loader = new HomePageLoader(fragment, this);
        this.view = view;
    }

    @Override
    public final void setPage(final int statusCode) {
        // Passes statusCode straight to the view as the item to remove, with no mapping.
        view.removeItem(statusCode);
    }

    /**
     * While requesting is true, a second call sends nothing and the lastGetTime it carried is
     * dropped. The value is sent as the decimal string lastTime, so 42 becomes "42".
     */
    public final void loadDynamic(final long lastGetTime) {
        if (!requesting) {
            this.requesting = true;
            HomePageLoader loader = this.loader;
            RequestParams params = new RequestParams();
            params.put("lastTime", String.valueOf(lastGetTime));
            loader.fragment.getActivity();
            // The callback is bound to the same loader, so both its success and finish handlers
            // call back into this presenter.
            loader.fragment.imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshelf.example/index/v3/dynamic", params, new HomePageDynamicLoaderCallback(loader, loader.fragment));
        }
    }

    @Override
    public final void onDynamicLoaded(final HomePageV3DynamicDTO dynamicData) {
        // onDynamicLoaded runs even when dynamicData is null. Only a non-null result records the
        // fetch time.
        view.onDynamicLoaded(dynamicData);
        if (dynamicData != null) {
            // The time is saved in whole seconds by integer division, so 1,234,567 ms becomes
            // 1,234 s. The cast requires the fragment's host to be a BaseActivity; any other host
            // throws ClassCastException.
            HomePageHelper.saveDynamicTime((BaseActivity) this.fragment.getActivity(), System.currentTimeMillis() / 1000L);
        }
    }

    @Override
    public final void setData(final Object data) {
        view.appendData(data);
    }

    @Override
    public final void clearData() {
        // Only asks the view to refresh; nothing is removed here.
        view.notifyDataChanged();
    }

    @Override
    public final void onLoadComplete() {this.requesting = false;}

    public final void loadMessageSummary() {
        // Nothing is requested for a logged-out member, and unlike loadDynamic this request has no
        // in-flight guard.
        if (MemberStore.isLoggedIn()) {
            RequestParams params = new RequestParams();
            fragment.getActivity();
            fragment.imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshelf.example/push/summary", params, new ResponseCallback(this.fragment) {
                @Override
                public final void onSuccessText(final int statusCode, final String content) {
                    Response<MessageListDTO> response = JsonUtils.fromJson(content, new TypeToken<Response<MessageListDTO>>() {}.getType());
                    if (Response.successData(response)) {
                        int newTradeNum = response.getData().getNewTradeNum();
                        int newNotifyNum = response.getData().getNewNotifyNum();
                        // The view receives the sum of both counts, so 2 trade and 3 notify give
                        // 5.
                        int newNum = newTradeNum + newNotifyNum ;
                        view.onDynamicIndex(newNum);
                    }
                }

                @Override
                public final void onFailureText(final int statusCode, final Throwable error, final String content) {

                }

                @Override
                public final void onRequestFinished() {

                }

                @Override
                public final void onStart() {
                    super.onStart();
                }
            });
        }
    }
}
