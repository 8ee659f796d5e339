/*
 * Adapts a list of ExamAnswersDTO into picture-answer cells for an AdapterView, reusing row views
 * through a ViewHolder stored as each view's tag. Each cell's frame gets a fixed size from a width
 * worked out once in the constructor. Its background and optional tag come straight from the DTO.
 * The answer image is fetched by the URL in getDesc() through the activity's shared image loader.
 * When the bitmap arrives, the image view is resized to fit inside the cell while keeping the
 * bitmap's proportions.
 */
package com.tornenia.android.readingtest;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.RoundImageView;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;

import java.util.List;

public final class PicAnswersAdapter extends BaseAdapter {
    private List<ExamAnswersDTO> answers;

    BaseActivity activity;

    private LayoutInflater inflater;
    int itemWidth = 0;
    /**
     * Frame height as a fraction of itemWidth, applied to every cell in getView.
     */
    private double aspectRatio = 0.7272727272727273;


    public PicAnswersAdapter(BaseActivity activity, List<ExamAnswersDTO> answers) {
        super();

        this.activity = activity;
        this.answers = answers;
        inflater = LayoutInflater.from(activity);
        // Half the screen width after subtracting 50 scaled by density: e.g. a 1080 px screen
        // where 50 scales to 150 gives (1080 - 150) / 2 = 465, with integer division dropping any
        // odd pixel.
        itemWidth = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.scaleByDensity(activity, 50)) / 2;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated anew instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_reading_exam_pic_answers, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final ExamAnswersDTO answersDTO = answers.get(position);
            viewHolder.rlExamAnswers.setBackgroundResource(answersDTO.getBgResId());
            // The cast requires rlPicAnswerFrame's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) viewHolder.rlPicAnswerFrame.getLayoutParams();
            llParams.width = itemWidth;
            // Height follows width by aspectRatio, truncated to int.
            llParams.height = (int) (llParams.width * aspectRatio);
            viewHolder.rlPicAnswerFrame.setLayoutParams(llParams);

            //显示大图
            activity.imageLoaderManager.imageLoader.displayImage(answersDTO.getDesc(), viewHolder.ivAnswer, activity.imageLoaderManager.displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int iWidth;
                    int iHeight;

                    if (loadedImage != null) {
                        new StringBuilder("loadedImage height: ").append(loadedImage.getHeight());
                        new StringBuilder("loadedImage width: ").append(loadedImage.getWidth());

                        // The bitmap's longer side is set to itemWidth less 12 scaled by density,
                        // and the other side shrinks by the same factor. E.g. with itemWidth 465
                        // and 12 scaling to 36, an 800x600 bitmap gives 429 x 321 (429 / 800 * 600
                        // = 321.75, truncated), and a 600x800 one gives 321 x 429. A square bitmap
                        // takes this wide branch.
                        if (loadedImage.getWidth() >= loadedImage.getHeight()) {
                            //宽图，则缩小高度
                            iWidth = itemWidth - ScreenUtils.scaleByDensity(activity, 12);
                            iHeight = (int) ((double) iWidth * 1 / loadedImage.getWidth() * loadedImage.getHeight());

                        } else {
                            //长图，缩小宽度
                            iHeight = itemWidth - ScreenUtils.scaleByDensity(activity, 12);
                            iWidth = (int) ((double) iHeight * 1 / loadedImage.getHeight() * loadedImage.getWidth());
                        }

                        new StringBuilder("resizeLLImageView iWidth: ").append(iWidth).append(" iHeight : ").append(iHeight);
                        ScreenUtils.setRelativeLayoutSize(iWidth, iHeight, viewHolder.ivAnswer);
                        viewHolder.ivAnswer.setImageBitmap(loadedImage);
                    }
                }
            });

            // The tag shows only when isShowTag is true and the resource id is positive; otherwise
            // it is set INVISIBLE, so it keeps its space in the layout and a recycled row does not
            // keep an earlier tag.
            if (answersDTO.isShowTag() && answersDTO.getTagResId() > 0) {
                viewHolder.ivTag.setVisibility(View.VISIBLE);
                viewHolder.ivTag.setImageResource(answersDTO.getTagResId());
            } else {
                viewHolder.ivTag.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.rlPicAnswerFrame)
        RelativeLayout rlPicAnswerFrame;

        @BindView(R.id.rlExamAnswers)
        RelativeLayout rlExamAnswers;

        @BindView(R.id.ivAnswer)
        RoundImageView ivAnswer;

        @BindView(R.id.ivTag)
        ImageView ivTag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
