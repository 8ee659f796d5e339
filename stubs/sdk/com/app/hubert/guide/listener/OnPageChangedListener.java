/* Stand-in for the NewbieGuide overlay library, which no registry serves: it shows each page's layouts over the activity and steps on when a listed view is tapped. */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    /** Called each time a page is left; page is its index. */
    void onPageChanged(int page);
}
