/*
 * Handles the response to a load-more request from CategoryAgeActivity: it appends the returned
 * page to the activity's bookList and sends message 2 or 6 to its uiHandler, which advances pageNo
 * and refreshes the list.
 */
package com.tornenia.android.category;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.NetworkResponseHandler;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.bean.EduPointBookInfoDTO;

final class CategoryAgeLoadMoreHandler extends NetworkResponseHandler {
    final CategoryAgeActivity activity;

    CategoryAgeLoadMoreHandler(CategoryAgeActivity activity, BaseActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void onSuccess(String response) {
        Response<Paged<EduPointBookInfoDTO>> books = JsonUtils.fromJson(response, new TypeToken<Response<Paged<EduPointBookInfoDTO>>>() {
        }.getType());
        // An unsuccessful response or a null list leaves bookList unchanged and sends no message.
        if (Response.successData(books) && books.getData().getListData() != null) {
            activity.bookList.addAll(books.getData().getListData());
            // For example, 20 books already shown plus 20 new ones with totalCount 35 gives 40,
            // which is at least 35, so message 6 stops further loading.
            if (activity.bookList.size() >= books.getData().getTotalCount()) {
                activity.uiHandler.sendEmptyMessage(6);
            } else {
                activity.uiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onFinish() {
        // Cleared after success or failure so the scroll listener can send the next request.
        activity.isLoading = false;
    }
}
