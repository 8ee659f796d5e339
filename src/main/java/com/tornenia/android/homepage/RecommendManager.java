/*
 * Builds the recommend section of the home page by inflating its layout without a parent and
 * binding its container and horizontal list. rootView is the resulting view. The class also holds
 * an adapter slot, an initially empty item list and a visible flag that starts true.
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
import com.tornenia.android.homepage.bean.HomePageRecommendsDTO;

import java.util.ArrayList;
import java.util.List;

public class RecommendManager {
  RecommendAdapter adapter;
  @BindView(R.id.llRecommend) LinearLayout llRecommend;
  @BindView(R.id.rvRecommendList) HorizontalRecyclerView rvRecommendList;

  List<HomePageRecommendsDTO> recommends = new ArrayList<>();

  boolean visible = true;

  BaseActivity activity;
  View rootView;

  public RecommendManager(BaseActivity baseActivity) {
    //全局activity
    this.activity = baseActivity;
    //加载自定义布局
    rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_recommend, null);
    //绑定id到视图
    ButterKnife.bind(this, rootView);


  }

}
