/*
 * Static FIFO of marquee items: addMarquees appends non-empty batches in order, and pollMarquee
 * removes and returns the oldest item, or null once the queue is empty.
 */
package com.tornenia.android.homepage;

import com.tornenia.android.homepage.bean.HomePageMarqueeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存跑马灯列表
 */
public final class MarqueeCache {

    private static List<HomePageMarqueeDTO> marqueeList = new ArrayList<HomePageMarqueeDTO>();

    public static HomePageMarqueeDTO pollMarquee() {
        return marqueeList.size() > 0 ? marqueeList.remove(0) : null;
    }

    public static void addMarquees(List<HomePageMarqueeDTO> marquees) {
        if (marquees != null && marquees.size() > 0) {
            marqueeList.addAll(marquees);
        }
    }

}
