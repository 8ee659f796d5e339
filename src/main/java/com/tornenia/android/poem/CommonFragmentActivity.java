/*
 * Hosts one fragment, chosen by the int extra "CommonFragmentType", inside a single-page
 * NoScrollViewPager. For each type, onCreate reads that type's extras, creates the fragment and
 * sets its fields directly before the adapter attaches it. Type 4 also takes over the back key so
 * the mind manager fragment can confirm leaving.
 */
package com.tornenia.android.poem;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.poem.bean.MindManagerResultDTO;

public class CommonFragmentActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    BaseFragment currentFragment;
    /**
     * Kept as a field because onKeyDown checks it after onCreate has run.
     */
    private int fragmentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);


        // A missing extra gives 0, which matches no case and leaves currentFragment null when the
        // adapter is built.
        fragmentType = getIntent().getIntExtra("CommonFragmentType", 0);

        switch (fragmentType) {
            case 1:
                currentFragment = new PoemMainFragment();
                // Types 1 and 4 turn off the inherited swipeEnabled flag; the other types leave it
                // as inherited.
                swipeEnabled = false;
                break;
            case 2:
                currentFragment = new SearchPoemFragment();
                break;
            case 3:
                int poemId = getIntent().getIntExtra("poem_id", 0);
                currentFragment = new PoemDetailFragment();
                ((PoemDetailFragment) currentFragment).poemId = poemId;
                break;
            case 4:
                int mindManagerId = getIntent().getIntExtra("mind_manager_id", 0);
                // Without the extra the mode is 4; callers in this code pass 2 or 3, or nothing at
                // all from the poem detail screen.
                int mindManagerMode = getIntent().getIntExtra("mind_manager_mode", 4);
                currentFragment = new PoemMindManagerFragment();
                ((PoemMindManagerFragment) currentFragment).mindManagerId = mindManagerId;
                ((PoemMindManagerFragment) currentFragment).mode = mindManagerMode;
                swipeEnabled = false;
                break;
            case 5:
                // The result object arrives serialized in the intent; a missing extra gives null,
                // which MindManagerResultFragment handles by showing its bare layout.
                MindManagerResultDTO mindManagerResult = (MindManagerResultDTO) getIntent().getSerializableExtra("mind_manager_result");
                String mindManagerTitle = getIntent().getStringExtra("mind_manager_result_title");
                currentFragment = new MindManagerResultFragment();
                ((MindManagerResultFragment) currentFragment).mindManagerResult = mindManagerResult;
                ((MindManagerResultFragment) currentFragment).mindManagerTitle = mindManagerTitle;
                break;
        }

        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), currentFragment);
        mViewPager.setAdapter(pagerAdapter);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only for type 4, where currentFragment is always a PoemMindManagerFragment; returning
        // true consumes the key so the activity is not finished directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentType == 4) {
            ((PoemMindManagerFragment) currentFragment).exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
