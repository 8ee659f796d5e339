/*
 * Binds one PKRankInfoDTO per row of a ranking list, taking each row's badge, colours and number
 * from its list position rather than from the data. Positions 0 to 2 get their own backgrounds,
 * medal images and white text, with the number hidden; later rows show position plus one over a
 * generic badge. From position 99 on, the badge image becomes a background and the badge box is
 * squared after layout; earlier positions restore the height recorded in ViewHolder. The list
 * reference is held as given, so its owner adds to it and then calls notifyDataSetChanged.
 */
package com.tornenia.android.readingtest.pk;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.pk.bean.PKRankInfoDTO;
import com.tornenia.android.startlogin.MemberStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class PKRankAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * This is the same list instance the caller owns and mutates; getCount and getView read it
     * directly on every call.
     */
    private List<PKRankInfoDTO> rankList;

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the ButterKnife lookup.
     */
    static class ViewHolder {
        @BindView(R.id.rlRankItem)
        RelativeLayout rlRankItem;

        @BindView(R.id.rlRankLogo)
        RelativeLayout rlRankLogo;

        @BindView(R.id.tvRankText)
        TextView tvRankText;

        @BindView(R.id.ivAvatar)
        CircleImageView ivAvatar;

        @BindView(R.id.ivRankLogo)
        ImageView ivRankLogo;

        @BindView(R.id.tvMemberName)
        TextView tvMemberName;

        @BindView(R.id.tvSchoolName)
        TextView tvSchoolName;

        @BindView(R.id.tvClass)
        TextView tvClass;

        @BindView(R.id.tvTotalScore)
        TextView tvTotalScore;

        /**
         * Badge height as inflated from the row layout, read before any binding changes it. The
         * branch for positions below 99 writes it back when a recycled row was squared earlier.
         */
        int rlRankLogoHeight;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            rlRankLogoHeight = rlRankLogo.getLayoutParams().height;
        }
    }

    public PKRankAdapter(BaseActivity activity, List<PKRankInfoDTO> rankList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.rankList = rankList;
    }

    @Override
    public final int getCount() {
        return rankList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the DTO; row data is read from rankList.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A convertView without a holder tag is not reused, so only rows this adapter inflated are
        // recycled.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_pk_rank_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        try {
            // Guards against a position past the end when the list shrank before the ListView
            // asked again; such a row is returned with its old content.
            if(position < rankList.size()){
                PKRankInfoDTO rankInfoDTO = rankList.get(position);
                // Defaults for the fourth row onward: rounded list background, black text, generic
                // badge image and a visible rank number.
                int rlBg = R.drawable.item_radius8_pk_list_bg;
                int textBg = R.mipmap.ic_pk_rank_text_bg;
                int logoVisibility = View.VISIBLE;
                int topColor = R.color.text_black;
                // Each of the first three positions uses a medal image that replaces the number.
                // The number text is hidden and names turn white on the coloured background.
                if(position==0){
                    rlBg = R.drawable.item_pk_rank_bg_first;
                    topColor = R.color.white;
                    textBg = R.mipmap.ic_pk_rank_first;
                    logoVisibility = View.GONE;
                }
                else if(position==1){
                    rlBg = R.drawable.item_pk_rank_bg_second;
                    topColor = R.color.white;
                    textBg = R.mipmap.ic_pk_rank_second;
                    logoVisibility = View.GONE;
                }
                else if(position==2){
                    rlBg = R.drawable.item_pk_rank_bg_third;
                    topColor = R.color.white;
                    textBg = R.mipmap.ic_pk_rank_third;
                    logoVisibility = View.GONE;
                }

                // Position 99 is rank 100, the first with three digits. Up to rank 99, the badge
                // sits in ivRankLogo behind a 20sp number.
                if(position < 99){
                    holder.ivRankLogo.setVisibility(View.VISIBLE);
                    // Rows are recycled, so each branch must undo what the other one sets:
                    // background, image visibility, text size and badge height.
                    holder.rlRankLogo.setBackgroundResource(0);
                    holder.tvRankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    ViewGroup.LayoutParams logoParams = holder.rlRankLogo.getLayoutParams();
                    if (logoParams.height != holder.rlRankLogoHeight) {
                        logoParams.height = holder.rlRankLogoHeight;
                        holder.rlRankLogo.setLayoutParams(logoParams);
                    }
                }
                else{
                    // Text shrinks with digit count: positions 99 to 998 (ranks 100 to 999) use
                    // 18sp, and position 999 onward (rank 1000 up) uses 16sp.
                    if(position < 999){
                        holder.tvRankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }
                    else{
                        holder.tvRankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    holder.ivRankLogo.setVisibility(View.GONE);

                    // Here the generic badge becomes the box's background instead of an image, so
                    // it stretches with the box.
                    holder.rlRankLogo.setBackgroundResource(textBg);
                    // The box's width is known only after layout, so a one-shot pre-draw listener
                    // removes itself and sets the height equal to the width, making the badge
                    // square. Returning true lets that frame draw.
                    holder.rlRankLogo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver vto = holder.rlRankLogo.getViewTreeObserver();
                            vto.removeOnPreDrawListener(this);

                            ViewGroup.LayoutParams layoutParams = holder.rlRankLogo.getLayoutParams();
                            layoutParams.height = holder.rlRankLogo.getWidth();
                            holder.rlRankLogo.setLayoutParams(layoutParams);
                            return true;
                        }
                    });
                }
                // These lines run for every position in both branches, so a recycled row never
                // keeps another position's background, image, colours or number.
                holder.rlRankItem.setBackgroundResource(rlBg);
                holder.ivRankLogo.setImageResource(textBg);
                holder.tvRankText.setVisibility(logoVisibility);
                // The number shown is position plus one; for example, position 0 shows 1.
                holder.tvRankText.setText((position+1)+"");

                holder.tvMemberName.setTextColor(activity.getResources().getColor(topColor));
                holder.tvSchoolName.setTextColor(activity.getResources().getColor(topColor));
                holder.tvClass.setTextColor(activity.getResources().getColor(topColor));

                // Options are built anew for each bound row. An empty or null avatar URL shows the
                // placeholder through showImageForEmptyUri.
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                optionsBuilder.showImageOnLoading(R.mipmap.ic_pk_avatar);
                optionsBuilder.showImageForEmptyUri(R.mipmap.ic_pk_avatar);
                optionsBuilder.showImageOnFail(R.mipmap.ic_pk_avatar);
                optionsBuilder.resetViewBeforeLoading(false);
                optionsBuilder.cacheInMemory(true);
                optionsBuilder.cacheOnDisk(true);
                optionsBuilder.considerExifParams(false);
                optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
                optionsBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                optionsBuilder.displayer(new SimpleBitmapDisplayer());
                DisplayImageOptions options = optionsBuilder.build();
                activity.imageLoaderManager.imageLoader.displayImage(rankInfoDTO.getAvatar(), holder.ivAvatar, options);
                holder.tvMemberName.setText(MemberStore.displayName(rankInfoDTO.getName(), null));
                // School and class are shown or hidden together, based only on the school name;
                // the class text is whatever formatGrade returns.
                if(!StringUtils.isEmpty(rankInfoDTO.getSchoolName())){
                    holder.tvSchoolName.setVisibility(View.VISIBLE);
                    holder.tvClass.setVisibility(View.VISIBLE);
                    holder.tvSchoolName.setText(rankInfoDTO.getSchoolName());
                    String classInfo = MemberStore.formatGrade(rankInfoDTO.getGrade(), rankInfoDTO.getClazz());
                    holder.tvClass.setText(classInfo);
                }
                else{
                    holder.tvSchoolName.setVisibility(View.GONE);
                    holder.tvClass.setVisibility(View.GONE);
                }
                holder.tvTotalScore.setText(rankInfoDTO.getPkPoint()+"");
            }
        } catch (Exception e) {

        }

        return convertView;
    }
}
