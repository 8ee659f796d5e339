/*
 * Builds the shortcut panel that heads the category list and routes its four taps to other
 * screens. The constructor inflates the panel and binds the click handlers, so the view field is
 * ready for the caller to place. Three of the four handlers log an analytics event before starting
 * their screen.
 */
package com.tornenia.android.category;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.personal.cabinet.CabinetListActivity;
import com.tornenia.android.personal.mbook.MyBookListActivity;
import com.tornenia.android.startlogin.MemberStore;
import com.umeng.analytics.MobclickAgent;

public class CategoryShortcutManager
{
  private BaseActivity activity;
  View view;
  
  public CategoryShortcutManager(BaseActivity activity)
  {
    this.activity = activity;
    // Inflated with no parent, because the list attaches it later as a header.
    view = LayoutInflater.from(activity).inflate(R.layout.layout_category_shortcut, null);
    ButterKnife.bind(this, view);
  }
  
  @OnClick(R.id.llCabinet)
  void onClickCabinet()
  {
    MobclickAgent.onEvent(activity, "find_house");
    // Cabinet members go straight to the cabinet list. Others get the CommonFragmentActivity from
    // the personal package, opened with type 1 and an intent flag set.
    if (MemberStore.isCabinetVip())
    {
      Intent intent = new Intent(activity, CabinetListActivity.class);
      activity.startActivity(intent);
      return;
    }
    Intent intent = new Intent(activity, com.tornenia.android.personal.CommonFragmentActivity.class);
    intent.setFlags(67108864);
    intent.putExtra("CommonFragmentType", 1);
    activity.startActivity(intent);
  }
  
  @OnClick(R.id.llCategoryBooks)
  void onClickCategoryBooks()
  {
    MobclickAgent.onEvent(activity, "find_classification");
    Intent intent = new Intent(activity, CommonFragmentActivity.class);
    intent.putExtra("CommonFragmentType", 2);
    activity.startActivity(intent);
  }
  
  @OnClick(R.id.llMyBooks)
  void onClickMyBooks()
  {
    Intent intent = new Intent(activity, MyBookListActivity.class);
    activity.startActivity(intent);
  }
  
  @OnClick(R.id.llRecommend)
  void onClickRecommend()
  {
    MobclickAgent.onEvent(activity, "find_articles");
    Intent intent = new Intent(activity, CommonFragmentActivity.class);
    intent.putExtra("CommonFragmentType", 1);
    activity.startActivity(intent);
  }
}
