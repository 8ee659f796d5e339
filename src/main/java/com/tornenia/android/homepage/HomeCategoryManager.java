/*
 * Inflates the home-page category panel and binds four tappable entries. Each tap logs an
 * analytics event and then opens a CommonFragmentActivity from one of three feature packages.
 * Every launch passes an integer extra under "CommonFragmentType".
 */
package com.tornenia.android.homepage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeCategoryManager {
    private BaseActivity activity;

    View view;

    public HomeCategoryManager(BaseActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_home_category, null);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.rlReadTest)
    void onClickReadTest() { //点击阅读考试插件
        MobclickAgent.onEvent(this.activity, "home_read_exam");
        // Opens the readingtest activity with type 1. The PK entry below opens the same activity
        // with type 6.
        Intent intent = new Intent(this.activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 1);
        this.activity.startActivity(intent);
    }

    @OnClick(R.id.rlPKReadTest)
    void onClickPKReadTest() { //点击阅读PK插件
        MobclickAgent.onEvent(this.activity, "home_read_pk");
        Intent intent = new Intent(this.activity, com.tornenia.android.readingtest.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 6);
        this.activity.startActivity(intent);
    }

    @OnClick(R.id.rlReadAbilityTest)
    void onClickReadAbilityTest() { //点击阅读训练测评插件
        MobclickAgent.onEvent(this.activity, "home_read_train");
        // Uses the same extra key and value 1 as the reading test, but this intent goes to the
        // userability package's activity instead of the readingtest one.
        Intent intent = new Intent(this.activity, com.tornenia.android.userability.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 1);
        this.activity.startActivity(intent);
    }

    @OnClick(R.id.rlPoem)
    void onClickPoem() { //点击诗词插件
        MobclickAgent.onEvent(this.activity, "home_read_poetry");
        // The poem package's activity also receives type 1.
        Intent intent = new Intent(this.activity, com.tornenia.android.poem.CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 1);
        this.activity.startActivity(intent);
    }
}
