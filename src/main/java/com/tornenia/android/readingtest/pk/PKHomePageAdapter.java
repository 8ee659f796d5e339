/*
 * Feeds a RecyclerView with arena list entries. onCreateViewHolder inflates a row layout and wraps
 * it in a SimpleViewHolder. onBindViewHolder fills the cover image, title and status badge from
 * the entry at that position, and a tap on the row opens CommonFragmentActivity with the entry's
 * id. The list is shared with its owner by reference: the owner changes it and calls
 * notifyDataSetChanged, and getItemCount reads its live size.
 */
package com.tornenia.android.readingtest.pk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.readingtest.CommonFragmentActivity;
import com.tornenia.android.readingtest.pk.bean.PKListInfoDTO;
import com.tornenia.android.sound.SoundManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class PKHomePageAdapter extends RecyclerView.Adapter {
	BaseActivity activity;

	private LayoutInflater inflater;
	/**
	 * This is the same list instance the caller passed in, never copied, so the caller's changes
	 * show up here after a notify.
	 */
	List<PKListInfoDTO> items;
	SoundManager soundManager;

	public PKHomePageAdapter(BaseActivity activity, List<PKListInfoDTO> items, SoundManager soundManager) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.soundManager = soundManager;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	    final SimpleViewHolder itemHolder = (SimpleViewHolder) holder;
		// Guards against a position past the end of the list. A row skipped this way keeps
		// whatever its recycled holder last showed.
		if (position < items.size()) {
			PKListInfoDTO dto = items.get(position);
			this.activity.imageLoaderManager.imageLoader.displayImage(dto.getIcon(), itemHolder.ivCover, this.activity.imageLoaderManager.displayOptions);
			itemHolder.tvPKTitle.setText(dto.getName());
			itemHolder.tvPKTitle.setVisibility(View.VISIBLE);
            int statusLogoVisibility = View.VISIBLE;
			int statusLogoId;
			// The status picks the badge: "notStart" and "end" each get their own icon. Any other
			// status, including null since the literal is on the left, hides the badge while still
			// setting a placeholder image.
			if ("notStart".equals(dto.getStatus())) {
                statusLogoId = R.mipmap.ic_pk_list_item_no_start;
			} else if ("end".equals(dto.getStatus())) {
                statusLogoId = R.mipmap.ic_pk_list_item_end;
			}else {
                statusLogoId = R.mipmap.ic_pk_list_item_no_start;
				statusLogoVisibility = View.GONE;

			}
			itemHolder.ivStatusLogo.setVisibility(statusLogoVisibility);
			itemHolder.ivStatusLogo.setImageResource(statusLogoId);
			itemHolder.rlPKItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound, so it is checked again at click
					// time in case the list has changed size since then.
					if (position < items.size() && position >= 0) {
						MobclickAgent.onEvent(PKHomePageAdapter.this.activity, "pk_match" + position);
						if (soundManager != null) {
							soundManager.musicOn = false;
						}
						soundManager.playSound(SoundManager.SOUND_CLICK);
						PKListInfoDTO dto = items.get(position);
						Intent intent = new Intent(PKHomePageAdapter.this.activity, CommonFragmentActivity.class);
						intent.putExtra("CommonFragmentType", 7);
						intent.putExtra("pk_detail_id", dto.getId());
						PKHomePageAdapter.this.activity.startActivity(intent);
					}
				}
			});
		}
	}

    @Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = this.inflater.inflate(R.layout.pk_homepage_item, parent, false);
		return new SimpleViewHolder(itemView);
	}

	class SimpleViewHolder extends RecyclerView.ViewHolder {
	    @BindView(R.id.rlPKItem)
	    RelativeLayout rlPKItem;

	    @BindView(R.id.ivCover)
	    ImageView ivCover;

        @BindView(R.id.tvPKTitle)
        TextView tvPKTitle;

        @BindView(R.id.ivStatusLogo)
        ImageView ivStatusLogo;

	    public SimpleViewHolder(View itemView) {
			super(itemView);
	        ButterKnife.bind(this, itemView);
	    }
	}

}
