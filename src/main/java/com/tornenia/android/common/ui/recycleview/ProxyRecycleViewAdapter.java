/*
 * Presents one flat list made of the header views, the wrapped adapter's items, the footer views,
 * a loading footer row and an empty-view row, in that order. Each position maps to a view type: a
 * header's own index, 200 for any wrapped item, 100 plus a footer's index, 400 for the loading row
 * and 300 for the empty row. onCreateViewHolder turns those types back into holders around the
 * fixed views, and only wrapped positions are bound, after subtracting the header count. It also
 * makes non-body rows span the full width in grid and staggered layouts. isBodyPosition and its
 * first/last variants let the divider decoration and span logic tell items apart from the extra
 * rows.
 */
package com.tornenia.android.common.ui.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 代理的RecycleViewAdapter，可以用来包装一个真实的adapter，同时实现head与footer
 */
public final class ProxyRecycleViewAdapter extends RecyclerView.Adapter {

    /**
     * 真实的Adapter
     */
    RecyclerView.Adapter wrappedAdapter;

    /**
     * Each of these adds one row to the count when non-null: the loading row comes right after the
     * footers, and the empty row after that.
     */
    private View         emptyView;
    private View         footerLoadingView;
    /**
     * These are the same list objects CommonRecycleView mutates, so header and footer changes show
     * up here with no copying.
     */
    private List<View>   headerViews;
    private List<View>   footerViews;
    private String       tag;


    /**
     * 构造方法
     *
     * @param wrappedAdapter 真实的RecleAdapter
     * @param headerViews    真实的headerView列表
     * @param footerViews    真实的footerView列表
     */
    public ProxyRecycleViewAdapter(RecyclerView.Adapter wrappedAdapter, List<View> headerViews,
                                   List<View> footerViews, View emptyView, View footerLoadingView) {
        super();
        this.tag = ProxyRecycleViewAdapter.class.getSimpleName();
        this.wrappedAdapter = wrappedAdapter;
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.emptyView = emptyView;
        this.footerLoadingView = footerLoadingView;
    }

    /**
     * 判断是否为内容位置
     *
     * @param position 位置索引
     * @return true or false
     */
    public final boolean isBodyPosition(int position) {
        // Example with 1 header, 3 items, 1 footer: 0 is a header, 1 to 3 are body, 4 is a footer,
        // 5 is the loading row and 6 the empty row.
        boolean isBodyPosition = true;

        //判断是位置是否比headers数目小
        boolean isHeaderPosition = position < headerViews.size();
        if (isHeaderPosition) {
            isBodyPosition = false;
        } else {
            //获得headerView的数目
            int headerViewCount = headerViews.size();
            //获得footerView的数目
            int footerViewCount = footerViews.size();
            //获得数据源的数目
            int wapperedAdpterCount = wrappedAdapter.getItemCount();

            //表示是footer位置
            boolean isFooterPosition = false;
            if (position >= headerViewCount + wapperedAdpterCount
                    && position < headerViewCount + footerViewCount + wapperedAdpterCount) {
                isFooterPosition = true;
            }

            //如果是footer的位置，不是内容
            if (isFooterPosition) {
                isBodyPosition = false;
            } else {
                //加载提示View及空数据View的位置也不是内容
                int tempIndex = position - headerViews.size() - wrappedAdapter.getItemCount() - footerViews.size();
                if (tempIndex == 0) {
                    isBodyPosition = false;
                } else if (tempIndex > 0) {
                    isBodyPosition = false;
                }
            }
        }
        return isBodyPosition;
    }

    /**
     * 判断是否为内容首位置
     *
     * @param position 当前位置索引
     * @return true or false
     */
    public final boolean isFirstBodyPosition(int position) {
        //获得headerView的数目
        int headerViewCount = headerViews.size();
        //获得数据源的数目
        int wapperedAdpterCount = wrappedAdapter.getItemCount();

        // True only for the position just after the headers, and only while the wrapped adapter
        // has at least one item.
        return (position < wapperedAdpterCount + headerViewCount) && (position == headerViewCount);
    }

    /**
     * 是否为最后Body内容有效位置
     *
     * @param position 当前位置索引
     * @return true or false
     */
    public final boolean isLastBodyPosition(int position) {
        //获得headerView的数目
        int headerViewCount = headerViews.size();
        //获得数据源的数目
        int wapperedAdpterCount = wrappedAdapter.getItemCount();

        // With 2 headers and 4 items this is position 5; with 0 items the position >=
        // headerViewCount test rejects the computed position 1 when there are 2 headers.
        return (position == wapperedAdpterCount + headerViewCount - 1) && (position >= headerViewCount);
    }

    /**
     * 返回总共的条目
     */
    @Override
    public final int getItemCount() {
        //画出数据Item的空视图
        int emptyViewCount = emptyView == null ? 0 : 1;

        //控制footer显示
        int footerLoadingViewCount = footerLoadingView == null ? 0 : 1;

        //获得headerView的数目
        int headerViewCount = headerViews.size();
        //获得footerView的数目
        int footerViewCount = footerViews.size();
        //获得数据源的数目
        int wapperedAdpterCount = wrappedAdapter.getItemCount();
        // Example: 2 headers, 1 footer, 5 items, both extra views present gives 2+1+5+1+1 = 10
        // rows.
        return headerViewCount + footerViewCount + wapperedAdpterCount + emptyViewCount + footerLoadingViewCount;
    }

    /**
     * 获得条目类型
     */
    @Override
    public final int getItemViewType(int position) {
        //获得headerView的数目
        int headerViewCount = headerViews.size();

        //判断是位置是否比headers数目小
        boolean isHeaderPosition = position < headerViewCount;
        if (isHeaderPosition) {
            // Header types equal their index, so onCreateViewHolder can fetch the same view back;
            // the ranges assume fewer than 100 headers and 100 footers.
            return position + 0;
        }

        //获得数据源的数目
        int wrappedAdapterCount = wrappedAdapter.getItemCount();

        //表示是正常的Items
        boolean isNormalPosition = position >= headerViewCount && position < wrappedAdapterCount + headerViewCount;
        if (isNormalPosition) {
            // Every wrapped item gets type 200, so the wrapped adapter's own getItemViewType is
            // not consulted and its onCreateViewHolder receives 200.
            return 200;
        }

        //获得footerView的总数
        int footerViewCount = footerViews.size();

        //判断是否为底部自定义View
        boolean isFooterPosition = position >= wrappedAdapterCount + headerViewCount
                && position < wrappedAdapterCount + headerViewCount + footerViewCount;
        if (isFooterPosition) {
            // The first footer gets type 100, the second 101, and so on.
            return position - wrappedAdapterCount - headerViewCount + 100;
        }

        boolean isFootLoadingPosition = position == headerViewCount + wrappedAdapterCount + footerViewCount;
        if (isFootLoadingPosition) {
            return 400;
        }

        // The only position left after the loading row is the empty-view row.
        return 300;
    }

    /**
     * 将GridLayoutManager的footer和header设置为占满一行
     *
     * @param recyclerView RecyclerView对象
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is set only if a GridLayoutManager is already on the RecyclerView when
        // the adapter attaches, so the layout manager has to be set before setAdapter.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    boolean isBodyPosition = isBodyPosition(position);
                    // Body rows take one span and every other row takes all spans, so with 3 spans
                    // a header fills the whole row.
                    return isBodyPosition ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获得headerView的数目
        int headerViewCount = headerViews.size();
        //判断位置是否比headers数目大
        boolean isAfterHeader = position >= headerViewCount;

        // Only wrapped items are bound: with 2 headers, position 5 binds wrapped position 3, and
        // header, footer, loading and empty rows have nothing to bind.
        if (isAfterHeader) {
            int adjPosition = position - headerViewCount;

            //获得数据源的数目
            int wrappedAdapterCount = wrappedAdapter.getItemCount();

            //仅限于Body部分优化处理
            boolean isAdapterRange = (adjPosition < wrappedAdapterCount);
            if (isAdapterRange) {
                wrappedAdapter.onBindViewHolder(holder, adjPosition);
            }
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //headerViewHolder
        boolean isHeaderViewType = (viewType >= 0 && viewType < 100);
        // Maps each type back to its view: 0 to 99 header index, 100 to 199 footer index, 400
        // loading, 300 empty, and anything else goes to the wrapped adapter.
        if (isHeaderViewType) {
            int position = viewType + 0;
            return new ProxyViewHolder(headerViews.get(position));
        }

        //footViewHolder
        boolean isFootViewType = (viewType >= 100 && viewType < 200);
        if (isFootViewType) {
            int position = viewType - 100;
            return new ProxyViewHolder(footerViews.get(position));
        }

        //加载提示View
        if (400 == viewType) {
            // The same footerLoadingView instance goes into each holder made for type 400, so a
            // view the manager controls is the one that appears in the list.
            return new ProxyViewHolder(footerLoadingView);
        }

        //异常提示View
        if (300 == viewType) {
            return new ProxyViewHolder(emptyView);
        }

        //内容类型
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 非内容位置在StaggeredGridLayoutManager中占满一行
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered layouts have no span lookup, so full-span is set per holder as it attaches,
        // using its layout position.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            boolean isBodyPosition = isBodyPosition(holder.getLayoutPosition());
            if (!isBodyPosition) {
                StaggeredGridLayoutManager.LayoutParams staggeredLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                staggeredLp.setFullSpan(true);
            }
        }
    }

    /**
     * 自定义ViewHolder
     */
    final class ProxyViewHolder extends RecyclerView.ViewHolder {

        /**
         * 构造方法
         * @param itemView View项布局
         */
        public ProxyViewHolder(View itemView) {
            // Only holds the given fixed view; it keeps no state of its own.
            super(itemView);
        }
    }
}
