/*
 * Shows the category screen: a shortcut header, then rows of book groups fetched from the server,
 * with pull-to-refresh. onCreateView binds the views and sets up the list through initList. It
 * then loads at once or, when the network is unavailable, posts message 805 to the base class
 * handler. loadBooks requests the groups, keeps only those that have books, and refills the list
 * that the adapter shares before asking it to redraw. As the base list's PageLoader, refreshData
 * reloads and loadNextPage does nothing.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.BookMapActivity;
import com.tornenia.android.book.SearchActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.DataLoadCallback;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.bean.MainListBooks;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryOverviewFragment extends BaseListFragment
  implements PageLoader
{
  @BindView(R.id.ptrFrame)
  PtrClassicFrameLayout mPtrFrame;
  @BindView(R.id.rvBookList)
  CommonRecycleView rvBookList;
  CategoryOverviewAdapter adapter;
  /**
   * This is the same list instance the adapter reads; it is only cleared and refilled, never
   * replaced.
   */
  private List<MainListBooks> books = new ArrayList();
  /**
   * Supplies the header view that initList places above the group rows.
   */
  private CategoryShortcutManager shortcutManager;
  View rootView;
  LinearLayoutManager layoutManager;
  
  private void loadBooks()
  {
    // Set before the request so that the empty-view callback skips loading while this one runs.
    // The flag is cleared when the callback reports that the request has finished, whether it
    // succeeded or failed.
    loading = true;
    RequestParams requestParams = new RequestParams();
    HttpClientWrapper httpClient = imageLoaderManager.httpClient;
    getActivity();
    httpClient.getWithParams("https://api.example/book/mainList/v3", requestParams, new ResponseCallback(this)
    {
      @Override
      public final void onRequestFinished()
      {
        loading = false;
      }
      
      @Override
      public final void onStart()
      {
        super.onStart();
      }
      
      @Override
      public final void onSuccessText(int statusCode, String responseText)
      {
        // The TypeToken keeps the generic List<MainListBooks> element type, so Gson can parse the
        // data field as a list of groups.
        Response response = JsonUtils.fromJson(responseText, new TypeToken<Response<List<MainListBooks>>>() {}.getType());
        // Only a successful reply with a non-empty list replaces the rows. Anything else keeps the
        // old rows and posts 805.
        if ((Response.successData(response)) && (response.getData() != null) && (((List)response.getData()).size() > 0))
        {
          // Cleared in place, so the adapter, which holds this same list, sees the new contents.
          books.clear();
          Iterator iterator = ((List)response.getData()).iterator();
          while (iterator.hasNext())
          {
            MainListBooks mainListBooks = (MainListBooks)iterator.next();
            // Groups with a null or empty book list are dropped. For example, groups with 4, 0 and
            // 2 books give two rows. A reply whose groups are all empty leaves the list empty but
            // still posts 806.
            if ((mainListBooks.getBookList() != null) && (mainListBooks.getBookList().size() > 0)) {
              books.add(mainListBooks);
            }
          }
          adapter.refreshData();
          messageHandler.sendEmptyMessage(806);
        }
        else
        {
          messageHandler.sendEmptyMessage(805);
        }
      }
      
      @Override
      public final void onFailureText(int statusCode, Throwable error, String responseText)
      {
        messageHandler.sendEmptyMessage(805);
      }
    });
  }
  
  @Override
  protected final void initList()
  {
    // Base list setup runs before this fragment adds its header, layout and adapter.
    super.initList();
    shortcutManager = new CategoryShortcutManager((BaseActivity)getActivity());
    // The shortcut panel becomes the list header, above the first group row.
    rvBookList.addHeaderView(shortcutManager.view);
    // Overrides only the layout params given to rows that lack their own.
    layoutManager = new LinearLayoutManager((BaseActivity)getActivity())
    {
      @Override
      public final RecyclerView.LayoutParams generateDefaultLayoutParams()
      {
        return new RecyclerView.LayoutParams(-1, -2);
      }
    };
    rvBookList.setLayoutManager(layoutManager);
    DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2((BaseActivity)getActivity(), LinearLayoutManager.VERTICAL);
    rvBookList.addItemDecoration(dividerItemDecoration);
    rvBookList.setItemAnimator(new DefaultItemAnimator());
    rvBookList.setEmptyTips(getString(R.string.no_data));
    // Built on the same books list, so after changing it, loadBooks and clearPageData only need to
    // call refreshData.
    adapter = new CategoryOverviewAdapter((BaseActivity)getActivity(), books);
    rvBookList.setAdapter(adapter);
    // When the empty view calls back, nothing happens while a load is running. With no network a
    // toast is shown, and otherwise the books are fetched again.
    rvBookList.setEmptyViewListener(new DataLoadCallback()
    {
      @Override
      public final void onLoaded()
      {
        if (!isLoading())
        {
          if (NetworkUtils.isNetworkUnavailable((BaseActivity)getActivity()))
          {
            HttpHelper.showNotConnectedToast((BaseActivity)getActivity());
            return;
          }
          loadBooks();
        }
      }
    });
    PullRefreshHelper.setup((BaseActivity)getActivity(), mPtrFrame);
  }
  
  @Override
  protected final Boolean canPullRefresh()
  {
    // Pull-to-refresh is allowed only while the adapter's flag, last set by one of the rows'
    // horizontal lists, is true.
    return adapter.refreshEnabled;
  }
  
  @Override
  protected final PageLoader createListCallback()
  {
    // The fragment itself answers the base list's refresh, clear and next-page calls.
    return this;
  }
  
  @Override
  protected final PtrClassicFrameLayout createRefreshLayout()
  {
    return mPtrFrame;
  }
  
  @Override
  protected final ListAdapterView createListAdapterView()
  {
    return rvBookList;
  }
  
  @Override
  public final void clearPageData()
  {
    // Emptying the shared list and redrawing leaves the list showing no rows.
    books.clear();
    adapter.refreshData();
  }
  
  @Override
  public final void refreshData()
  {
    loadBooks();
  }
  
  /**
   * Does nothing, because loadBooks fetches every group in one request with empty parameters.
   */
  @Override
  public final void loadNextPage() {}
  
  @OnClick(R.id.ivCategorySearch)
  void onClickCategorySearch()
  {
    startActivity(new Intent((BaseActivity)getActivity(), SearchActivity.class));
  }
  
  @OnClick(R.id.ivMap)
  void onClickMap()
  {
    Intent intent = new Intent((BaseActivity)getActivity(), BookMapActivity.class);
    intent.putExtra("map_type", 2);
    startActivity(intent);
  }
  
  @OnClick(R.id.etSearchInput)
  void onClickSearch()
  {
    startActivity(new Intent((BaseActivity)getActivity(), SearchActivity.class));
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_category_overview, container, false);
    // Binding must come before initList, since initList uses rvBookList and mPtrFrame.
    ButterKnife.bind(this, rootView);
    initList();
    // With no network, 805 is posted and no request is made; the empty view can retry later.
    if (NetworkUtils.isNetworkUnavailable((BaseActivity)getActivity()))
    {
      messageHandler.sendEmptyMessage(805);
      return rootView;
    }
    loadBooks();
    return rootView;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Ends the analytics page only while the fragment counts as visible, matching the onPageStart
    // in setUserVisibleHint.
    if (getUserVisibleHint()) {
      MobclickAgent.onPageEnd("page_find_book");
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // Skipped while no activity is attached, since the status bar call needs an activity.
    if ((BaseActivity)getActivity() != null)
    {
      if (isVisibleToUser)
      {
        MobclickAgent.onPageStart("page_find_book");
        // Each time the page becomes visible it starts the analytics page and colors the status
        // bar.
        StatusBarUtils.setStatusBarColor((BaseActivity)getActivity(), R.color.common_green);
        return;
      }
      MobclickAgent.onPageEnd("page_find_book");
    }
  }
}
