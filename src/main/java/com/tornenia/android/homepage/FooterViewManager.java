/*
 * Inflates the list footer with its progress bar and tip text and binds both. Callers can set the
 * tip text and collapse the footer.
 */
package com.tornenia.android.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

public class FooterViewManager {
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.tvShowLoadMoreTip)
    TextView tvShowLoadMoreTip;

    private BaseActivity activity;
    public View view;

    public FooterViewManager(BaseActivity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.layout_footer, null);
        ButterKnife.bind(this, this.view);
    }

    /**
     * Collapses the footer the same way as the empty view: it sets GONE and applies negative top
     * padding equal to the measured height. The padding step is skipped when the view has not been
     * laid out yet and reports a height of 0.
     */
    public final void hide() {
        this.view.setVisibility(View.GONE);
        if (this.view.getHeight() > 0) {
            this.view.setPadding(0, -this.view.getHeight(), 0, 0);
        }
    }

    public final void setLoadMoreTip(String text) {
        this.tvShowLoadMoreTip.setText(text);
    }
}
