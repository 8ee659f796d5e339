/*
 * Builds the header view of the quick-test screen: it fills avatar, nickname, school and class
 * from MemberStore.currentCenterInfo, and shows how many quick-test results the member has. The
 * count lives in the static MemberStore.mathTestCount; the constructor requests the total from the
 * service and stores it there, and refreshTestCount writes it to the label, also when
 * MathTestFragment resumes. Two one-shot pre-draw listeners share listWidth and bgWidth, so the
 * background image is shifted once both widths are known, whichever is measured first. Tapping the
 * list row opens CommonFragmentActivity with type 4.
 */
package com.tornenia.android.userability.mathtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;
import com.tornenia.android.userability.mathtest.bean.UserExamDTO;

import java.lang.reflect.Type;

public class MathTestHeader
{
	@BindView(R.id.tvMemberName)
	TextView tvMemberName;
	@BindView(R.id.tvSchoolName)
	TextView tvSchoolName;
	@BindView(R.id.tvClass)
	TextView tvClass;
	@BindView(R.id.ivAvatar)
	ImageView ivAvatar;
	@BindView(R.id.llMyTestList)
	LinearLayout llMyTestList;
	@BindView(R.id.tvMyTestCount)
	TextView tvMyTestCount;
	@BindView(R.id.ivMyListBg)
	ImageView ivMyListBg;
	View rootView;
	/**
	 * Kept so onClickMyList can start the next activity from this plain object.
	 */
	private BaseActivity regetBaseActivity;

	public MathTestHeader(BaseActivity activity)
	{
		regetBaseActivity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_math_test_header, null);
		ButterKnife.bind(this, rootView);

		// Profile views are filled only when member info exists; the result-count request below
		// runs either way.
		if (MemberStore.currentCenterInfo != null)
		{
			if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getAvatar()))
			{
				// The default avatar is used while loading, for an empty URI and on failure; the
				// image is cached in memory and on disk and decoded at a power-of-two sample size.
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.showImageOnLoading(R.mipmap.ic_avatar);
				builder.showImageForEmptyUri(R.mipmap.ic_avatar);
				builder.showImageOnFail(R.mipmap.ic_avatar);
				builder.resetViewBeforeLoading(false);
				builder.cacheInMemory(true);
				builder.cacheOnDisk(true);
				builder.considerExifParams(false);
				builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
				DisplayImageOptions.Builder builderWithCircle = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
				// SimpleBitmapDisplayer shows the bitmap as decoded, with no rounding applied
				// here.
				builderWithCircle.displayer(new SimpleBitmapDisplayer());
				DisplayImageOptions options = builderWithCircle.build();
				activity.imageLoaderManager.imageLoader.displayImage(MemberStore.currentCenterInfo.getAvatar(), ivAvatar, options);
			}
			if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getNickName()))
			{
				tvMemberName.setText(MemberStore.currentCenterInfo.getNickName());
			}
			else
			{
				tvMemberName.setText(R.string.personal_no_nickname);
			}
			refreshTestCount();

			if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getSchoolName()))
			{
				tvSchoolName.setVisibility(View.VISIBLE);
				tvClass.setVisibility(View.VISIBLE);
				tvSchoolName.setText(MemberStore.currentCenterInfo.getSchoolName());
				StringBuilder sbClass = new StringBuilder();
				// Grade 3 and class 2 give the text "3年级2班".
				sbClass.append(MemberStore.currentCenterInfo.getGrade()).append("年级").append(MemberStore.currentCenterInfo.getClazz()).append("班");
				tvClass.setText(sbClass.toString());
			}
			else
			{
				tvSchoolName.setVisibility(View.GONE);
				tvClass.setVisibility(View.GONE);
			}

			// shift the background once both widths are measured so it lines up with the list
			llMyTestList.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public boolean onPreDraw()
					{
						// Removed at once so the listener runs only on the first draw pass.
						llMyTestList.getViewTreeObserver().removeOnPreDrawListener(this);
						listWidth = llMyTestList.getWidth();
						// Both listeners run the same check and only the one that runs second sees
						// both widths. With listWidth 300 and bgWidth 360 the right margin becomes
						// -60. A zero width, or a background no wider than the list, leaves the
						// layout alone.
						if(listWidth > 0 && bgWidth > listWidth)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivMyListBg.getLayoutParams());
							params.setMargins(0, 0, listWidth - bgWidth, 0);
							ivMyListBg.setLayoutParams(params);
						}
						// Returning true lets the pending draw go ahead.
						return true;
					}
				});
			ivMyListBg.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public boolean onPreDraw()
					{
						ivMyListBg.getViewTreeObserver().removeOnPreDrawListener(this);
						bgWidth = ivMyListBg.getWidth();
						if(listWidth > 0 && bgWidth > listWidth)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivMyListBg.getLayoutParams());
							params.setMargins(0, 0, listWidth - bgWidth, 0);
							ivMyListBg.setLayoutParams(params);
						}
						return true;
					}
				});
		}

		RequestParams httpParams = new RequestParams();
		// Empty params, so the response's totalCount is the figure used; the page contents are not
		// read.
		activity.imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/rapid/listUserRapidResults", httpParams, new ResponseCallback(activity)
		{
			@Override
			public void onSuccessText(int responseCode, String responseContent)
			{
				Type type = new TypeToken<Response<Paged<UserExamDTO>>>()
				{
				}.getType();
				Response<Paged<UserExamDTO>> result = JsonUtils.fromJson(responseContent, type);
				if (Response.successData(result))
				{
					// MemberStore.mathTestCount holds the total number of results here, and
					// refreshTestCount shows it.
					MemberStore.mathTestCount = result.getData().getTotalCount();
					refreshTestCount();
				}
			}

			// On failure the count keeps its previous value in MemberStore.mathTestCount.
			@Override
			public void onFailureText(int responseCode, Throwable error, String responseContent)
			{

			}

			@Override
			public void onRequestFinished()
			{

			}

			@Override
			public void onStart()
			{
				super.onStart();
			}

		});
	}

	/**
	 * Field initializers run before the constructor body, so both widths start at 0 before the
	 * listeners are registered.
	 */
	private int listWidth = 0;
	private int bgWidth = 0;

	public void refreshTestCount()
	{
		// The label shows at most two digits: 120 shows "99+", 42 shows "42".
		if (MemberStore.mathTestCount > 99)
		{
			tvMyTestCount.setText("99+");
		}
		else
		{
			tvMyTestCount.setText("" + MemberStore.mathTestCount);
		}
	}

	@OnClick(R.id.llMyTestList)
	void onClickMyList()
	{
		Intent intent = new Intent(regetBaseActivity, CommonFragmentActivity.class);
		// Type 4 is the value CommonFragmentActivity receives under the "CommonFragmentType" key.
		intent.putExtra("CommonFragmentType", 4);
		regetBaseActivity.startActivity(intent);
	}
}
