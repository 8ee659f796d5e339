/*
 * Builds the sale section of the home page by inflating its layout without a parent and binding
 * the container and horizontal list. Besides rootView, it holds an adapter slot, an initially
 * empty goods list and two flags, animating (starting false) and visible (starting true).
 */
package com.tornenia.android.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.recycleview.HorizontalRecyclerView;
import com.tornenia.android.homepage.bean.HomePageSellDTO;

import java.util.ArrayList;
import java.util.List;

public class SellManager {
  SellAdapter adapter;
  @BindView(R.id.llSell) LinearLayout llSell;
  @BindView(R.id.rvSellList) HorizontalRecyclerView rvSellList;

  List<HomePageSellDTO> sells = new ArrayList<>();

  boolean animating = false;
  boolean visible = true;

  BaseActivity activity;
  View rootView;

  public SellManager(BaseActivity baseActivity) {
    //全局activity
    this.activity = baseActivity;
    //加载自定义布局
    rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_sell, null);
    //绑定id到视图
    ButterKnife.bind(this, rootView);


  }

}
