/*
 * Looks up and stores the five views of a search-result row holder by id from a source view, and
 * clears them again on unbind. The constructor fills every holder field at once. unbind nulls
 * those fields and may be called only once per binding.
 */
package com.tornenia.android.readingtest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornenia.android.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it is set to null by unbind, which is how a second
     * unbind is detected.
     */
    private SearchResultAdapter.ViewHolder target;

    @UiThread
    public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from source or the view is not the
        // given class; the quoted string names the field in that error.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tvTestName, "field 'tvTestName'", TextView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
        target.tvGradeName = Utils.findRequiredViewAsType(source, R.id.tvGradeName, "field 'tvGradeName'", TextView.class);
        target.tvRankList = Utils.findRequiredViewAsType(source, R.id.tvRankList, "field 'tvRankList'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any later unbind call hit the exception
        // above.
        this.target = null;

        target.ivCover = null;
        target.tvTestName = null;
        target.tvBookName = null;
        target.tvGradeName = null;
        target.tvRankList = null;
    }
}
