/*
 * Shows a full-screen pager of guide images that can be left only through a start button, which
 * opens LoginActivity. The images come from the launching Intent's extras, with local drawable ids
 * under LOCAL_IMG_LIST_KEY taking precedence over image URLs under URL_LIST_KEY; with no extras,
 * or both lists empty, the activity just finishes. All page views are built up front into pages,
 * which the inner adapter hands to the ViewPager, and onPageSelected shows the start button only
 * on the last page.
 */
package com.tornenia.android.startlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.pageindicator.CirclePageIndicator;

import java.util.List;

/**
 * APP启动前引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static String URL_LIST_KEY = "guideUrlList";
    public static String LOCAL_IMG_LIST_KEY = "guideLocalImgList";


    private ViewPager viewPager;
    private ImageView[] pages;
    private Button startButton;

    DisplayImageOptions imageOptions;

    {
        // Loaded guide images are cached in memory and on disk, show start_bg while loading and
        // decode as RGB_565, which takes two bytes per pixel instead of four.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.showImageOnLoading(R.mipmap.start_bg);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        startButton = (Button) findViewById(R.id.btn_start_use);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                GuideActivity.this.startActivity(intent);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if(bundle == null ) {
            finish(); return;
        }

        List<String> urlList =  bundle.getStringArrayList(URL_LIST_KEY);
        List<Integer> localList =  bundle.getIntegerArrayList(LOCAL_IMG_LIST_KEY);

        // Local resources win: if any are given, URLs are ignored even when present.
        if(localList != null && localList.size()>0) {
            pages = new ImageView[localList.size()];
            for (int i = 0; i < pages.length; i++) {
                ImageView page = new ImageView(this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pages[i] = page;
                page.setBackgroundResource(localList.get(i));
            }
        } else {
            if(urlList != null && urlList.size()>0) {
                pages = new ImageView[urlList.size()];
                for (int i = 0; i < pages.length; i++) {
                    ImageView page = new ImageView(this);
                    page.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    pages[i] = page;
                    // Loads asynchronously into the page, which shows the placeholder until the
                    // image arrives.
                    imageLoaderManager.imageLoader.displayImage(urlList.get(i), page, imageOptions);
                }
            } else {
                finish();
                return;
            }
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);

        swipeEnabled = false;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the guide cannot be dismissed that way; only the start button
        // leaves it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int index, float a, int b) {
    }

    @Override
    public void onPageSelected(int index) {
        // With three pages, indexes 0 and 1 hide the button and index 2 shows it.
        if(index < (pages.length -1)) startButton.setVisibility(View.GONE);
        else startButton.setVisibility(View.VISIBLE);
    }


    /**
     * PagerAdapter
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public final void destroyItem(View container, int index, Object v) {
        }

        @Override
        public final int getCount() {
            return pages.length;
        }

        @Override
        public final Object instantiateItem(View view, int index) {
            // A page that is still attached to the pager makes addView throw; that exception is
            // swallowed and the same page object is returned.
            try {
                ((ViewPager)view).addView(pages[index%pages.length], 0);
            } catch (Exception e){}
            // The modulo keeps the index inside pages; with getCount equal to pages.length it is
            // already in range.
            return pages[index%pages.length];
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page view itself is used as the key object, so an identity comparison is enough.
            return view == object;
        }
    }

}
