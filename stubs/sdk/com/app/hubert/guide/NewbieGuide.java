/* Stand-in for the NewbieGuide overlay library, which no registry serves: it shows each page's layouts over the activity and steps on when a listed view is tapped. */
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
