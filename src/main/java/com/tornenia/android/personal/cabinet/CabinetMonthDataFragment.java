/*
 * Shows one month's cabinet books in a header/footer grid, with a no-data footer that is visible
 * while the list is empty. setBooks may be called before or after the view exists: it always
 * refills the books list, and only updates the adapter and footer once onCreateView has created
 * them.
 */
package com.tornenia.android.personal.cabinet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.personal.cabinet.bean.CabinetMemberBookDTO;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class CabinetMonthDataFragment extends BaseFragment {
    View rootView;
    @BindView(R.id.gvMonthData)
    GridViewWithHeaderAndFooter gvMonthData;
    private View noDataView;

    private CabinetMonthAdapter adapter = null;
    /**
     * Owned here and given to the adapter by reference. It is never replaced, so the in-place
     * clear and addAll reach the adapter.
     */
    private List<CabinetMemberBookDTO> books = new ArrayList<CabinetMemberBookDTO>();

    public final void setBooks(List<CabinetMemberBookDTO> bookList) {
        books.clear();
        books.addAll(bookList);
        // Before onCreateView the adapter is null, so only the list changes. onCreateView then
        // sets the footer from the list's contents.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (bookList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_cabinet_month_list, container, false);

        ButterKnife.bind(this, rootView);

        // 没有数据
        noDataView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_no_data, null);
        ((TextView) noDataView.findViewById(R.id.tvMessage)).setText(((BaseActivity) getActivity()).getString(R.string.cabinet_no_data));
        // The footer is added before setAdapter, and it stays in the grid while only its
        // visibility changes.
        gvMonthData.addFooterView(noDataView);
        // Reflects any books already stored by an earlier setBooks call.
        noDataView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);

        adapter = new CabinetMonthAdapter((BaseActivity) getActivity(), books);
        gvMonthData.setAdapter(adapter);

        return rootView;
    }

}
