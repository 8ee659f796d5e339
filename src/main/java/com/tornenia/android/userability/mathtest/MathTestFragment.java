/*
 * Shows a pull-to-refresh grid of quick-test menus for one grade, topped by the member header and
 * a grade selector, with a loading footer and an empty-data view below. loadGradeMenu fetches
 * every grade's menus at once, keeps them in gradeMenus and their names in gradeNames, then copies
 * the selected grade's entries into rapidMenus, the list menuAdapter draws. Network callbacks post
 * numeric codes to handler, which finishes the refresh spinner, fills the grade labels and toggles
 * the footers. The loading flag is shared between the request and the pull handler so a pull does
 * not start a second request.
 */
package com.tornenia.android.userability.mathtest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.HttpHelper;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.userability.mathtest.bean.GradeMenuDTO;
import com.tornenia.android.userability.mathtest.bean.RapidMenuDTO;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MathTestFragment extends BaseFragment
{
	@BindView(R.id.mPtrFrame)
	PtrClassicFrameLayout mPtrFrame;
	@BindView(R.id.rotateHeaderGridView)
	GridViewWithHeaderAndFooter rotateHeaderGridView;

	/**
	 * Set when loadGradeMenu sends its request and cleared in onRequestFinished, whatever the
	 * outcome.
	 */
	boolean loading = false;
	/**
	 * All grades from the last successful response; gradeNames is rebuilt from it in the same
	 * order, so index i of one matches index i of the other.
	 */
	List<GradeMenuDTO> gradeMenus = new ArrayList<>();
	/**
	 * The same list object was passed to menuAdapter, so it is cleared and refilled in place and
	 * the grid only updates after notifyDataSetChanged.
	 */
	List<RapidMenuDTO> rapidMenus = new ArrayList<>();
	MathMenuAdapter menuAdapter;
	View contentView;
	MathTestHeader header;
	TestGradeManager gradeManager;
	private View noDataView;
	FooterViewManager footerManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_math_test, container, false);
		ButterKnife.bind(this, contentView);
		// Added before the grade selector, so the member header sits above it at the top of the
		// grid.
		header = new MathTestHeader((BaseActivity) getActivity());
		rotateHeaderGridView.addHeaderView(header.rootView);
		gradeManager = new TestGradeManager((BaseActivity) getActivity());
		// A grade choice refetches the whole menu list; the filter in onSuccessText then uses
		// gradeManager.currentGrade to pick that grade's menus.
		gradeManager.selectGradeListener = new TestGradeManager.SelectGradeListener()
		{
			@Override
			public void onSelect(int grade)
			{
				loadGradeMenu();
			}
		};
		rotateHeaderGridView.addHeaderView(gradeManager.view);
		footerManager = new FooterViewManager((BaseActivity) getActivity());
		// Footers appear in order: the loading footer, then the empty-data view; message 1 hides
		// both, message 5 shows only the empty view.
		rotateHeaderGridView.addFooterView(footerManager.view);
		noDataView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_no_data, null);
		TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
		tvMessage.setText(((BaseActivity) getActivity()).getString(R.string.math_no_data));
		rotateHeaderGridView.addFooterView(noDataView);

		menuAdapter = new MathMenuAdapter((BaseActivity) getActivity(), rapidMenus);
		rotateHeaderGridView.setAdapter(menuAdapter);
		PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				// Passes the grid instead of the supplied content view, so the check uses the
				// grid's scroll position when deciding whether a pull may begin.
				return super.checkCanDoRefresh(frame, rotateHeaderGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// While a request is in flight the pull starts nothing new.
				if (!loading)
				{
					if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity()))
					{
						HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
						// No request is sent, so no callback will end the spinner; it is closed
						// here instead.
						mPtrFrame.refreshComplete();
					}
					else
					{
						loadGradeMenu();
					}
				}
			}
		});
		// First load as soon as the view is built, without waiting for a pull.
		loadGradeMenu();
		return contentView;
	}

	@OnClick(R.id.iBtnBack)
	void onClickBack()
	{
		((BaseActivity) getActivity()).finish();
	}

	// 1: menus loaded, 4: hide the empty view, 5: loading failed
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					mPtrFrame.refreshComplete();
					noDataView.setVisibility(View.GONE);
					footerManager.view.setVisibility(View.GONE);
					// Grades four and five are optional slots. With four names, slot five is
					// hidden and slot four shows gradeNames.get(3); with five names, both show.
					// Slots one to three are always filled from indexes 0 to 2.
					if (gradeNames.size() > 4)
					{
						gradeManager.rlGradeFive.setVisibility(View.VISIBLE);
						gradeManager.tvGradeFive.setText(gradeNames.get(4));
					}
					else
					{
						gradeManager.rlGradeFive.setVisibility(View.GONE);
					}
					if (gradeNames.size() > 3)
					{
						gradeManager.rlGradeFour.setVisibility(View.VISIBLE);
						gradeManager.tvGradeFour.setText(gradeNames.get(3));
					}
					else
					{
						gradeManager.rlGradeFour.setVisibility(View.GONE);
					}
					gradeManager.tvGradeThree.setText(gradeNames.get(2));
					gradeManager.tvGradeTwo.setText(gradeNames.get(1));
					gradeManager.tvGradeOne.setText(gradeNames.get(0));
					break;
				case 4:
					noDataView.setVisibility(View.GONE);
					break;
				case 5:
					rapidMenus.clear();
					menuAdapter.notifyDataSetChanged();
					mPtrFrame.refreshComplete();
					footerManager.view.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					break;
			}
			super.handleMessage(msg);
		}
	};

	private List<String> gradeNames = new ArrayList<>();

	public void loadGradeMenu()
	{
		loading = true;
		// Sent with empty params, so the service returns menus for every grade in one response.
		imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/rapid/listMenu", new RequestParams(), new ResponseCallback(this)
		{
			@Override
			public void onSuccessText(int responseCode, String responseContent)
			{
				Type type = new TypeToken<Response<List<GradeMenuDTO>>>()
				{
				}.getType();
				Response<List<GradeMenuDTO>> result = JsonUtils.fromJson(responseContent, type);
				// Only a successful response with data replaces gradeMenus; otherwise the earlier
				// lists are left as they were.
				if (Response.successData(result))
				{
					gradeMenus.clear();
					gradeNames.clear();
					gradeMenus.addAll(result.getData());
					for (GradeMenuDTO dto : gradeMenus)
					{
						gradeNames.add(dto.getMenuName());
					}
					handler.sendEmptyMessage(1);
				}
				else
				{
					handler.sendEmptyMessage(5);
				}
				// show only the menus of the currently selected grade
				rapidMenus.clear();
				// Runs after either branch. After a failed response it filters the gradeMenus kept
				// from before, and the queued message 5 clears rapidMenus again when it is
				// handled. With grades 1 to 5 and currentGrade 3, only grade 3's menus are copied;
				// the break stops at the first match.
				int grade = gradeManager.currentGrade;
				for (GradeMenuDTO dto : gradeMenus)
				{
					if (dto.getGrade().intValue() == grade)
					{
						rapidMenus.addAll(dto.getRapidMenuList());
						break;
					}
				}
				menuAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailureText(int responseCode, Throwable error, String responseContent)
			{
				// Empties the grid and shows the empty-data view.
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onRequestFinished()
			{
				// Cleared here for both success and failure, so a later pull or grade change can
				// load again.
				loading = false;
			}

			@Override
			public void onStart()
			{
				super.onStart();
			}

		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-reads MemberStore.mathTestCount each time the screen returns, so a count changed
		// elsewhere is shown.
		header.refreshTestCount();
		StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.math_bg);
	}
}
