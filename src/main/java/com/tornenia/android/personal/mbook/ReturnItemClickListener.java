/*
 * Opens the detail screen for a tapped order: the clicked position indexes the fragment's orders
 * directly, and the activity starts with fragment type 1 and that order's book code.
 */
package com.tornenia.android.personal.mbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tornenia.android.book.CommonFragmentActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.personal.bean.BookOrderDTO;

final class ReturnItemClickListener implements AdapterView.OnItemClickListener {

    final MyReturnFragment fragment;

    ReturnItemClickListener(MyReturnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only order rows reach here, because the footer was added as non-selectable, so i stays
        // within orders.
        BookOrderDTO billOrder = fragment.orders.get(i);
        Intent intent = new Intent((BaseActivity) fragment.getActivity(), CommonFragmentActivity.class);
        intent.putExtra("CommonFragmentType", 1);
        intent.putExtra("bookCode", billOrder.getBookCode());
        ((BaseActivity) fragment.getActivity()).startActivity(intent);
    }
}
