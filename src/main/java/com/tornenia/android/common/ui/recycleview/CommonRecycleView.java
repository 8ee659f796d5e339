/*
 * Wraps a caller's RecyclerView adapter in a ProxyRecycleViewAdapter so the list can show header
 * views, footer views, a loading footer row and an empty/error placeholder row around the caller's
 * items. setAdapter builds the footer and empty-view managers, hands their views and the shared
 * header/footer lists to the proxy, and registers an observer on the caller's adapter. The
 * observer shifts each change by the header count, forwards it to the proxy and re-checks the
 * empty state. setAdapter must run before the empty, error and loading-footer methods, because the
 * managers they use are created there.
 */
package com.tornenia.android.common.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tornenia.android.R;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.DismissCallback;
import com.tornenia.android.common.ui.EmptyViewManager;
import com.tornenia.android.common.ui.FooterLoadingViewManager;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的RecycleView
 * 1.支持添加footerview/headerview
 * 2.支持footerview显示 加载中、加载完毕状态view
 * 3.支持空数据占位view显示、自定义tips信息
 * 4.支持error状态view显示
 * 5.支持滑动底部加载更多监听
 */
public class CommonRecycleView extends RecyclerView implements ListAdapterView {
    //log标签
    private String              tag;
    //headerView
    private List<View>          headerViews;
    //footerViews
    private List<View>          footerViews;
    //代理适配器
    private ProxyRecycleViewAdapter       proxyAdapter;
    //footer加载状态管理器
    private FooterLoadingViewManager      footerLoadingManager;
    //空数据管理器
    private EmptyViewManager              emptyViewManager;
    //代理适配器内置条目个数（空数据view与加载view）
    private int                 reservedCount;
    //是否显示空数据图片占位图
    private boolean             emptyShown;
    //是否显示错误图片占位图
    private boolean             errorShown;
    //空数据tips
    private String              emptyTips;
    //空数据tips颜色
    private Integer             emptyTipsColor;
    //空数据logo是否灰色
    private Boolean             emptyLogoGray;

    //数据观察者
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        // A full data change carries no positions, so it is forwarded as is; every callback then
        // re-checks whether the placeholder should show.
        @Override
        public final void onChanged() {
            proxyAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            proxyAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            updateEmptyView();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            proxyAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            updateEmptyView();
        }

        // Positions are shifted past the headers: with two headers, an insert at caller position 0
        // and count 3 reaches the proxy as an insert at 2 with count 3.
        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            proxyAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            updateEmptyView();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            proxyAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            updateEmptyView();
        }
    };
    /**
     * Kept for string lookups and for building the managers each time setAdapter runs.
     */
    private Context context;

    public CommonRecycleView(Context context) {
        super(context);
        tag = CommonRecycleView.class.getSimpleName();
        headerViews = new ArrayList<View>();
        footerViews = new ArrayList<View>();
        // Two rows the proxy always adds when both views exist: the loading footer row and the
        // empty-view row.
        reservedCount = 2;
        emptyShown = false;
        errorShown = false;
        // Default tip, stored here so setAdapter can apply it to the manager it creates.
        emptyTips = "暂无数据";
        emptyTipsColor = null;
        emptyLogoGray = null;
        this.context = context;
    }

    public CommonRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tag = CommonRecycleView.class.getSimpleName();
        headerViews = new ArrayList<View>();
        footerViews = new ArrayList<View>();
        reservedCount = 2;
        emptyShown = false;
        errorShown = false;
        emptyTips = "暂无数据";
        emptyTipsColor = null;
        emptyLogoGray = null;
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attrs        AttributeSet
     * @param defStyleAttr 预定义的style
     */
    public CommonRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = CommonRecycleView.class.getSimpleName();
        headerViews = new ArrayList<View>();
        footerViews = new ArrayList<View>();
        reservedCount = 2;
        emptyShown = false;
        errorShown = false;
        emptyTips = "暂无数据";
        emptyTipsColor = null;
        emptyLogoGray = null;
        this.context = context;
    }

    /**
     * 设置空数据占位
     */
    private void updateEmptyView() {
        // Reading emptyViewManager.emptyView throws a NullPointerException before setAdapter has
        // created the manager, so showEmptyView, hideEmptyView and showErrorView need setAdapter
        // first.
        if (emptyViewManager.emptyView != null && null != proxyAdapter) {
            if (emptyShown) {
                // The list counts as empty when the caller's adapter adds no rows: with 1 header,
                // 0 footers and 0 items, the proxy count is 1+0+0+1+1 = 3, which equals 1+0+2.
                boolean bEmpty = proxyAdapter.getItemCount() == headerViews.size() + footerViews.size() + reservedCount;
                if (bEmpty) {
                    // The error state uses the fixed error string and shows the retry control; the
                    // empty state shows the stored message and keeps retry invisible but still
                    // taking space.
                    if (errorShown) {
                        emptyViewManager.tvMessage.setText(emptyViewManager.context.getString(R.string.error_message));
                        emptyViewManager.tvRetry.setVisibility(View.VISIBLE);
                        emptyViewManager.llEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyViewManager.tvMessage.setText(emptyViewManager.message);
                        emptyViewManager.tvRetry.setVisibility(View.INVISIBLE);
                        emptyViewManager.llEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyViewManager.hide();
                }
            } else {
                emptyViewManager.hide();
            }
        }
    }

    /**
     * 显示空数据view
     */
    @Override
    public final void showEmptyView() {
        // Only sets the flags; the placeholder appears only while the caller's adapter is empty,
        // and it hides again once items arrive through the observer.
        emptyShown = true;
        errorShown = false;
        updateEmptyView();
    }

    /**
     * 隐藏空数据view
     */
    @Override
    public final void hideEmptyView() {
        emptyShown = false;
        errorShown = false;
        updateEmptyView();
    }

    /**
     * 显示异常view
     */
    @Override
    public final void showErrorView() {
        // The error view uses the same emptiness test, so it shows only when the caller's adapter
        // has no items.
        emptyShown = true;
        errorShown = true;
        updateEmptyView();
    }

    /**
     * 显示加载更多view
     */
    @Override
    public final void showLoadingMore() {
        // Sets the loading tip and makes the spinner and footer row visible; it needs setAdapter
        // first for the footer manager to exist.
        footerLoadingManager.setTip(context.getString(R.string.footer_loading_state_loading));
        footerLoadingManager.pbLoading.setVisibility(View.VISIBLE);
        footerLoadingManager.rlFooterLoading.setVisibility(View.VISIBLE);
    }

    //隐藏footer加载view
    @Override
    public final void onLoadFinished() {
        footerLoadingManager.hide();
    }

    /**
     * 显示完成view
     */
    @Override
    public final void showNoMoreData() {
        // The spinner is removed at once so only the finished tip shows during the delay.
        footerLoadingManager.pbLoading.setVisibility(View.GONE);
        // The finished tip is set at once and stays for 800 ms before the footer is hidden. A
        // showLoadingMore call inside that window is still hidden when the delay runs out.
        footerLoadingManager.footerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                footerLoadingManager.hide();
            }
        }, 800);
        footerLoadingManager.setTip(context.getString(R.string.footer_loading_state_finish));
    }

    public ProxyRecycleViewAdapter getProxyRecycleViewAdapter() {
        return proxyAdapter;
    }

    /**
     * 添加headerView
     *
     * @param view headerView
     */
    public final void addHeaderView(View view) {
        // headerViews is the same list object the proxy reads, so adding here is enough; before
        // setAdapter the header is picked up when the proxy is built.
        headerViews.add(view);
        if (null == proxyAdapter) {
            return;
        }
        proxyAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器，内部使用代理适配器包装
     *
     * @param adapter 真实的适配器
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous caller adapter so its changes stop reaching the
        // new proxy.
        if (null != proxyAdapter) {
            if (proxyAdapter.wrappedAdapter != null) {
                proxyAdapter.wrappedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            }
        }
        // New managers, and new views, on every call: a margin, tips color or retry listener set
        // on the old manager is lost, so setEmptyMarginByDp and setEmptyViewListener must follow
        // the last setAdapter.
        footerLoadingManager = new FooterLoadingViewManager(context, this);
        emptyViewManager = new EmptyViewManager(context, this);
        if (null != emptyTipsColor) {
            this.emptyViewManager.tvMessage.setTextColor(emptyTipsColor);
            this.emptyViewManager.setMessage(emptyTips);
        } else {
            this.emptyViewManager.setMessage(emptyTips);
        }
        // Boolean unboxing is guarded by the null check; the gray logo is used only when the flag
        // is explicitly true.
        if (null != emptyLogoGray && emptyLogoGray) {
            this.emptyViewManager.ivLogo.setImageResource(R.mipmap.ic_empty_data_gray);
        }
        // Passes the live header and footer lists rather than copies, so later addHeaderView calls
        // reach the proxy.
        proxyAdapter = new ProxyRecycleViewAdapter(adapter, headerViews, footerViews, emptyViewManager.emptyView, footerLoadingManager.footerView);
        if (proxyAdapter.wrappedAdapter != null) {
            proxyAdapter.wrappedAdapter.registerAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(proxyAdapter);
        // Runs after super.setAdapter so the placeholder state matches the new adapter from its
        // first layout.
        updateEmptyView();
    }

    /**
     * 设置空数据view与顶部的距离
     *
     * @param dp 单位为dp
     */
    public void setEmptyMarginByDp(int dp) {
        // Has no effect before setAdapter, and a later setAdapter replaces the manager without
        // this margin.
        if (emptyViewManager != null) {
            // Copies only width and height into new LinearLayout params, so only the top margin is
            // kept and the other margins become 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(emptyViewManager.llEmptyView.getLayoutParams());
            params.setMargins(0, ScreenUtils.dpToPx(emptyViewManager.context, dp), 0, 0);
            emptyViewManager.llEmptyView.setLayoutParams(params);
        }
    }

    /**
     * 设置空数据提示信息
     *
     * @param msg 信息内容
     */
    public void setEmptyTips(String msg) {
        // Stored so a later setAdapter applies it; pushed to the current manager too if one
        // exists.
        this.emptyTips = msg;
        if (emptyViewManager != null) {
            emptyViewManager.setMessage(emptyTips);
        }
    }

    /**
     * 显示滑动到底部接口
     *
     * @param dismissCallback 回调接口
     */
    @Override
    public void setLastPositionVisibleListener(final DismissCallback dismissCallback) {
        // Each call adds another scroll listener, so calling twice makes both callbacks fire.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast needs a LinearLayoutManager or a subclass such as
                    // GridLayoutManager; other layout managers throw ClassCastException.
                    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                    if (manager != null) {
                        // manager.getItemCount includes the reserved rows, so the callback fires
                        // only when the last proxy row is visible at scroll rest and the caller's
                        // adapter has items.
                        boolean bEmpty = proxyAdapter.getItemCount() == headerViews.size() + footerViews.size() + reservedCount;
                        //判断是否滚动到底部，并且不是空数据
                        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 && !bEmpty) {
                            //加载更多功能的代码
                            dismissCallback.onDismissed();
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs setAdapter first, and must be repeated after each later setAdapter, since the listener
     * lives on the manager that setAdapter replaces.
     */
    public void setEmptyViewListener(final DataLoadCallback dataLoadCallback) {
        emptyViewManager.retryListener = dataLoadCallback;
    }

    /**
     * Returns the live list the proxy reads; changes made through it show only after the adapter
     * is notified.
     */
    public List<View> getmFooterViews() {
        return footerViews;
    }

    public List<View> getmHeaderViews() {
        return headerViews;
    }
}
