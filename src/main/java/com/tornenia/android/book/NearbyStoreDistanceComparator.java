package com.tornenia.android.book;

import com.tornenia.android.book.bean.NearbyStoreDTO;

import java.util.Comparator;

/**
 * Orders lending points by their distance, nearest first.
 */
public final class NearbyStoreDistanceComparator implements Comparator<NearbyStoreDTO> {
    @Override
    public int compare(NearbyStoreDTO a, NearbyStoreDTO b) {
        return Integer.compare(a.getDistance(), b.getDistance());
    }
}
