/*
 * Abstract list fragment that adds pull-to-refresh and load-more paging. A subclass calls initList
 * once its views exist; initList takes the page loader, refresh layout and list view from the
 * abstract factories and wires them up. Pulling down calls PageLoader.refreshData, and reaching
 * the last item calls loadNextPage. Loaders report back through messageHandler codes 801–806,
 * which advance currentPage, stop the indicators and show the empty or no-more-data states. The
 * public loading flag is only read here, so whoever starts a load must set and clear it.
 */
package com.tornenia.android.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.ui.DismissCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseListFragment extends BaseFragment {
    public boolean loading = false;
    protected boolean noMoreData = false;
    /**
     * Starts at 1 and is incremented on each 801 or 802 message; nothing here resets it.
     */
    public int currentPage = 1;
    public int pageSize = 20;

    private PageLoader listCallback;
    protected boolean pullRefreshEnabled = true;
    private PtrClassicFrameLayout refreshLayout;
    private ListAdapterView listAdapterView;

    @CallSuper
    protected void initList(){
        listCallback = createListCallback();
        refreshLayout = createRefreshLayout();
        listAdapterView = createListAdapterView();
        if (pullRefreshEnabled) {
            refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public final void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull made while a load is running ends at once, without a second request.
                    if (!loading) {
                        // When offline, the user gets a toast and the refresh header is dismissed
                        // instead of a request being made.
                        if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity())) {
                            HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
                            frame.refreshComplete();
                        } else {
                            listCallback.refreshData();
                        }
                    } else {
                        frame.refreshComplete();
                    }
                }
                @Override
                public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Passing listAdapterView as the content makes the default scroll-to-top check
                    // look at the list itself, which requires the list to be a View. The
                    // subclass's canPullRefresh can veto the pull as well.
                    return super.checkCanDoRefresh(frame, (View) listAdapterView, header)&&canPullRefresh();
                }
            });
        }
        listAdapterView.setLastPositionVisibleListener(new DismissCallback() {
            @Override
            public final void onDismissed() {
                // Load-more fires only when more data may exist and nothing is loading; 803 is
                // queued first, so the footer update runs after this callback returns.
                if (!noMoreData && !loading) {
                    messageHandler.sendEmptyMessage(803);
                    listCallback.loadNextPage();
                }
            }
        });
    }

    protected abstract Boolean canPullRefresh();

    protected abstract PageLoader createListCallback();
    protected abstract PtrClassicFrameLayout createRefreshLayout();
    protected abstract ListAdapterView createListAdapterView();

    public final boolean isLoading() {
        return loading;
    }

    public Handler messageHandler = new Handler() {
        public final void handleMessage(Message message){
            // Messages arriving before initList or after the fragment is detached are ignored.
            if (refreshLayout == null || listAdapterView == null ||!isAdded())
                return;

            switch (message.what){
                // 801 and 802 are handled identically: the page advances, and both refresh and
                // load-more indicators stop.
                case 801 :
                    currentPage++;
                    refreshLayout.refreshComplete();
                    listAdapterView.onLoadFinished();
                    break;
                case 802 :
                    currentPage++;
                    refreshLayout.refreshComplete();
                    listAdapterView.onLoadFinished();
                    break;
                case 803 :
                    // 803 also hides the empty view, while 804 only shows the loading footer.
                    listAdapterView.hideEmptyView();
                    listAdapterView.showLoadingMore();
                    break;
                case 804 :
                    listAdapterView.showLoadingMore();
                    break;
                case 805 :
                    // 805 means an empty result: the loader's data is cleared, the indicators stop
                    // and the empty view is shown.
                    listAdapterView.onLoadFinished();
                    if (listCallback!=null) {
                        listCallback.clearPageData();
                    }
                    refreshLayout.refreshComplete();
                    listAdapterView.showEmptyView();
                    break;
                case 806 :
                    // Once set, this blocks further load-more; nothing in this class clears it
                    // again.
                    noMoreData = true;
                    listAdapterView.showNoMoreData();
                    refreshLayout.refreshComplete();
                    listAdapterView.onLoadFinished();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
