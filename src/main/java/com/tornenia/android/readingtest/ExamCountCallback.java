/*
 * The count is stored in the shared MemberStore field first and then shown from that field in the
 * header's tvMyTestCount. A reply that fails Response.successData, or a failed request, leaves
 * both the stored count and the header unchanged.
 */
package com.tornenia.android.readingtest;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.startlogin.MemberStore;

/**
 * Response handler for the exam count. On success it stores the count in MemberStore.readingTestCount and
 * shows it in the header.
 */
final class ExamCountCallback extends ResponseCallback {
  final ReadingTestHeader header;

  ExamCountCallback(ReadingTestHeader header, BaseActivity context) {
    super(context);
    this.header = header;
  }

  @Override
  public void onSuccessText(int statusCode, String result) {
    TypeToken<Response<Integer>> type = new TypeToken<Response<Integer>>() {};
    Response<Integer> response = (Response<Integer>)
            JsonUtils.fromJson(result, type.getType());
    if (Response.successData(response)) {
      MemberStore.readingTestCount = response.getData();
      // Appending to "" hands setText a string; passed as a bare int, setText would read it as a
      // resource id.
      header.tvMyTestCount.setText(MemberStore.readingTestCount + "");
    }
  }

  @Override
  public void onFailureText(int statusCode, Throwable throwable, String responseString) {

  }

  @Override
  public void onStart() {
    super.onStart();

  }

  @Override
  public void onRequestFinished() {

  }
}
