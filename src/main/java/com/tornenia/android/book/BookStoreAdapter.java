package com.tornenia.android.book;

import com.tornenia.android.book.bean.NearbyStoreDTO;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * The map's list of lending points; rows as in the book detail's nearby list.
 */
public final class BookStoreAdapter extends BookDetailNearByAdapter {
    public BookStoreAdapter(BaseActivity activity, List<NearbyStoreDTO> stores) {
        super(activity, stores);
    }
}
