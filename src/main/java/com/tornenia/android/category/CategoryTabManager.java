/*
 * Builds a horizontal tab strip from a list of CategoryTabDTO and exposes its view, adapter and a
 * scroll control. The constructor inflates the strip with no parent and binds rvCategoryTab. It
 * then attaches a horizontal layout manager and the tab adapter. The list's refresh listener keeps
 * the public refreshEnabled field current.
 */
package com.tornenia.android.category;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.category.bean.CategoryTabDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;
import com.tornenia.android.common.ui.recycleview.RecycleViewRefreshListener;

import java.util.List;

public class CategoryTabManager
{
  private BaseActivity activity;
  public CategoryTabAdapter adapter;
  private LinearLayoutManager layoutManager;
  public boolean refreshEnabled = true;
  @BindView(R.id.rvCategoryTab)
  HorizontalRecyclerView rvCategoryTab;
  public View view;
  
  public CategoryTabManager(BaseActivity activity, List<CategoryTabDTO> list)
  {
    this.activity = activity;
    view = LayoutInflater.from(activity).inflate(R.layout.layout_category_tab, null);
    // Binding must come before the rvCategoryTab calls below, which would otherwise hit a null
    // field.
    ButterKnife.bind(this, view);
    adapter = new CategoryTabAdapter(activity, list);
    layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rvCategoryTab.setLayoutManager(layoutManager);
    rvCategoryTab.setItemAnimator(new DefaultItemAnimator());
    rvCategoryTab.setAdapter(adapter);
    rvCategoryTab.setRecycleViewRefreshListener(new RecycleViewRefreshListener()
    {
      @Override
      public final void onRefreshEnabledChanged(boolean enabled)
      {
        refreshEnabled = enabled;
      }
    });
  }
  
  /**
   * Aligns the tab at the given position with the strip's leading edge. stackFromEnd then stays on
   * for every later layout.
   */
  public final void scrollToPosition(int position)
  {
    layoutManager.scrollToPositionWithOffset(position, 0);
    layoutManager.setStackFromEnd(true);
  }
  
  /**
   * The listener is stored on the adapter, and the manager keeps no copy of it.
   */
  public final void setListener(CategoryTabListener listener)
  {
    adapter.listener = listener;
  }
}
