/*
 * Binds a list of image URLs to a list-style view, one ZoomImageView per item with a progress bar
 * over it. getView inflates a row only when no recycled view is given, and keeps the row's two
 * child views in a ViewHolder stored as the view's tag. It then shows the bar, sets a load-finish
 * listener that hides it, and asks the activity's image loader to fetch the URL at that position
 * into the image.
 */
package com.tornenia.android.common.image;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;

import java.util.List;

/**
 * @title 功能:显示全部图片的Adapter。
 */
public final class PictureShowAdapter extends BaseAdapter {

    /**
     * 图片列表
     */
    private List<String> pictures;

    /**
     * activity对象
     */
    private BaseActivity activity;

    /**
     * 关联Activity的Handler
     */
    private Handler handler;

    public PictureShowAdapter(BaseActivity activity, List<String> pictures, Handler handler) {
        this.activity = activity;
        this.pictures = pictures;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor. That list is stored by reference,
        // so later changes to it appear after notifyDataSetChanged.
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.layout_picture_show_adapter
                    , null);
            holder = new ViewHolder();

            holder.zoomImage = (ZoomImageView) convertView.findViewById(R.id.zoomImageView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbWaitting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may still have the bar hidden from its previous image, so the bar is
        // made visible again on every bind.
        holder.progressBar.setVisibility(View.VISIBLE);
        final ViewHolder finalHolder = holder;
        final ZoomImageView zoomImage = holder.zoomImage;
        // A new listener is set on each bind and captures this holder, so a finished load hides
        // the bar in the same row that started it.
        zoomImage.setOnLoadFinishListener(new ZoomImageView.OnLoadFinishListener() {
            @Override
            public void onLoadFinish() {
                if (finalHolder.progressBar != null) {
                    finalHolder.progressBar.setVisibility(View.GONE);
                }
            }
        });
        activity.imageLoaderManager.imageLoader.displayImage(pictures.get(position), zoomImage, activity.imageLoaderManager.displayOptions);
        return convertView;
    }

    /**
     * 内部类ViewHolder
     * 用于关联每个列表对应的控件
     */
    public final class ViewHolder {
        public ZoomImageView zoomImage;
        public ProgressBar progressBar;
    }
}
