/*
 * Lazily built process-wide singleton holding two HTTP clients tagged with an agent header and a
 * configured Universal Image Loader. It also holds three display option sets that differ only in
 * their placeholder images: avatar, rectangle and banner. The first getInstance call does all the
 * setup, using its context; later calls return the same instance and ignore their context.
 * updateAgentHeaders relies on that first call having happened.
 */
package com.tornenia.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tornenia.android.R;
import com.tornenia.android.common.network.HttpClientWrapper;
import com.tornenia.android.common.network.HttpHelper;

public final class ImageLoaderManager {
    /**
     * Evaluated once when the class loads; the path is a folder under the external storage root.
     */
    public static final String cacheDirPath = Environment.getExternalStorageDirectory() + "/udu/"; //缓存文件根目录
    /**
     * Stays null until the first getInstance call.
     */
    private static ImageLoaderManager instance = null;

    public HttpClientWrapper httpClient;
    public HttpClientWrapper secondaryClient;

    public ImageLoader imageLoader;
    public DisplayImageOptions headImageOptions, displayOptions, bannerOptions;

    /**
     * The constructor is private, so instances come only from getInstance, which then fills in the
     * remaining fields.
     */
    private ImageLoaderManager() {
        imageLoader = ImageLoader.getInstance();
    }

    public static ImageLoaderManager getInstance(Context context) {
        // Only the first call gets here; the agent header below is derived from that call's
        // context.
        if (instance == null) {
            instance = new ImageLoaderManager();
            instance.httpClient = HttpHelper.getPrimaryClient();
            instance.httpClient.addHeader("agent", HttpHelper.getUserAgent(context));
            instance.secondaryClient = HttpHelper.getSecondaryClient();
            instance.secondaryClient.addHeader("agent", HttpHelper.getUserAgent(context));

            // Below-normal thread priority keeps decoding from competing with UI work. LIFO
            // ordering loads the most recently requested images first, such as rows just scrolled
            // into view. Disk files are named by MD5, and the disk cache is capped at 50 MiB.
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs();

            // Initialize ImageLoader with configuration.
            instance.imageLoader.init(config.build());

            // All three option sets cache in memory and on disk, downsample by powers of two and
            // use ARGB_4444, which needs half the memory of ARGB_8888. They differ only in the
            // placeholder shown while loading, for an empty URI and on failure.
            DisplayImageOptions.Builder avatarDisplayOptionsBuilder = new DisplayImageOptions.Builder();
            avatarDisplayOptionsBuilder.showImageOnLoading(R.mipmap.image_default_logo)
                    .showImageForEmptyUri(R.mipmap.image_default_logo) // resource or drawable
                    .showImageOnFail(R.mipmap.image_default_logo) // resource or drawable
                    .resetViewBeforeLoading(false).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            instance.headImageOptions = avatarDisplayOptionsBuilder.build();

            DisplayImageOptions.Builder rectangleDisplayOptionsBuilder = new DisplayImageOptions.Builder();
            rectangleDisplayOptionsBuilder.showImageOnLoading(R.mipmap.image_default_rectangle)
                    .showImageForEmptyUri(R.mipmap.image_default_rectangle) // resource or drawable
                    .showImageOnFail(R.mipmap.image_default_rectangle) // resource or drawable
                    .resetViewBeforeLoading(false).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            instance.displayOptions = rectangleDisplayOptionsBuilder.build();

            DisplayImageOptions.Builder bannerDisplayOptionsBuilder = new DisplayImageOptions.Builder();
            bannerDisplayOptionsBuilder.showImageOnLoading(R.mipmap.image_default_banner)
                    .showImageForEmptyUri(R.mipmap.image_default_banner) // resource or drawable
                    .showImageOnFail(R.mipmap.image_default_banner) // resource or drawable
                    .resetViewBeforeLoading(false).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            instance.bannerOptions = bannerDisplayOptionsBuilder.build();
        }
        return instance;
    }

    /**
     * Re-applies the agent header to both clients using a new context. It goes through the static
     * instance, so getInstance must have been called first or this throws NullPointerException.
     */
    public final void updateAgentHeaders(Context context) {
        instance.httpClient.addHeader("agent", HttpHelper.getUserAgent(context));
        instance.secondaryClient.addHeader("agent", HttpHelper.getUserAgent(context));
    }

    /**
     * Returns a fixed key string.
     */
    public static String getAppKey() {
        return "udu_app";
    }
}
