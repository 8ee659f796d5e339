/*
 * Lists the member's quick-test results in pages of five, with pull-to-refresh and loading on
 * scroll. loadExams, called at creation and on a pull, resets to page 1 and replaces exams. The
 * scroll listener appends later pages once scrolling stops near the bottom. Callbacks post numeric
 * codes to handler, which advances pageIndex, ends the refresh spinner and switches between the
 * loading footer and the empty-data view. loading and noMoreData are shared between both request
 * paths and gate any further load.
 */
package com.tornenia.android.userability.mathtest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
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
import com.tornenia.android.common.network.bean.Paged;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.NetworkUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.homepage.FooterViewManager;
import com.tornenia.android.userability.mathtest.bean.UserExamDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyMathListFragment extends BaseFragment
{
	@BindView(R.id.mPtrFrame)
	PtrClassicFrameLayout mPtrFrame;
	@BindView(R.id.lvMyMath)
	ListView lvMyMath;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	/**
	 * True while either request path is in flight; reset only in onRequestFinished.
	 */
	boolean loading = false;
	/**
	 * Set by message 6 once the list holds totalCount items; loadExams clears it again.
	 */
	boolean noMoreData = false;
	MyMathAdapter adapter;
	View contentView;
	private View noDataView;
	private FooterViewManager footerManager;
	/**
	 * Next page to request. It is reset by loadExams and advanced only when handler processes
	 * message 1 or 2, not inside the callback.
	 */
	private int pageIndex = 1;
	private int pageSize = 5;
	List<UserExamDTO> exams = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_my_math_list, container, false);
		ButterKnife.bind(this, contentView);
		tvTitle.setText(getString(R.string.math_my_list));
		footerManager = new FooterViewManager((BaseActivity) getActivity());
		lvMyMath.addFooterView(footerManager.view);
		noDataView = LayoutInflater.from((BaseActivity) getActivity()).inflate(R.layout.layout_no_data, null);
		TextView tvMessage = (TextView) noDataView.findViewById(R.id.tvMessage);
		tvMessage.setText(((BaseActivity) getActivity()).getString(R.string.math_no_data));
		lvMyMath.addFooterView(noDataView);

		adapter = new MyMathAdapter((BaseActivity) getActivity(), exams);
		lvMyMath.setAdapter(adapter);
		PullRefreshHelper.setup((BaseActivity) getActivity(), mPtrFrame);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// A pull while a request is running is ended at once, so the spinner does not wait
				// on a request it did not start.
				if (!loading)
				{
					if (NetworkUtils.isNetworkUnavailable((BaseActivity) getActivity()))
					{
						HttpHelper.showNotConnectedToast((BaseActivity) getActivity());
						frame.refreshComplete();
					}
					else
					{
						loadExams();
					}
				}
				else
				{
					frame.refreshComplete();
				}
			}
		});
		lvMyMath.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			private boolean nearBottom = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Paging is checked only when scrolling comes to rest, not on every scroll event.
				if (scrollState == SCROLL_STATE_IDLE)
				{
					if (nearBottom && !noMoreData && !loading)
					{
						// Shows the loading footer before the request goes out; loading is then
						// set so the next idle event cannot send the same page again.
						handler.sendEmptyMessage(3);
						loading = true;
						RequestParams params = new RequestParams();
						// Asks for the page that handler last advanced to.
						params.put("pageNo", pageIndex);
						params.put("pageSize", pageSize);
						imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/rapid/listUserRapidResults", params, new ResponseCallback(MyMathListFragment.this)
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
									if (result.getData().getListData() != null)
									{
										exams.addAll(result.getData().getListData());
										adapter.notifyDataSetChanged();
										// With totalCount 12 and pageSize 5, pages 1 and 2 bring
										// the list to 10 and send message 2. Page 3 brings it to
										// 12 and sends message 6, which stops paging.
										if (exams.size() >= result.getData().getTotalCount())
										{
											handler.sendEmptyMessage(6);
										}
										else
										{
											handler.sendEmptyMessage(2);
										}
									}
								}
							}

							// A failed page or a response without list data leaves the footer as
							// it is. loading is still reset, so the next idle scroll at the bottom
							// sends the same page again.
							@Override
							public void onFailureText(int responseCode, Throwable error, String responseContent)
							{
							}

							@Override
							public void onRequestFinished()
							{
								loading = false;
							}

						});
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// totalItemCount counts the two footers too. With 5 results plus 2 footers (7
				// rows), first row 2 and 4 visible, 2 + 4 = 6 >= 6, so the list counts as near the
				// bottom.
				nearBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		});

		loadExams();
		return contentView;
	}

	@OnClick(R.id.iBtnBack)
	void onClickBack()
	{
		((BaseActivity) getActivity()).finish();
	}

	// 1: first page loaded, 2: next page loaded, 3: loading more, 4: hide the empty view, 5: loading failed, 6: all loaded
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// Page 1 is in, so the next load-more asks for page 2.
					pageIndex++;
					mPtrFrame.refreshComplete();
					noDataView.setVisibility(View.GONE);
					break;
				case 2:
					pageIndex++;
					mPtrFrame.refreshComplete();
					break;
				case 3:
					noDataView.setVisibility(View.GONE);
					footerManager.view.setVisibility(View.VISIBLE);
					footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_loading));
					break;
				case 4:
					noDataView.setVisibility(View.GONE);
					break;
				case 5:
					exams.clear();
					adapter.notifyDataSetChanged();
					mPtrFrame.refreshComplete();
					footerManager.view.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					break;
				case 6:
					noMoreData = true;
					// The finish tip is set right away and the footer is hidden 500 ms later, so
					// the tip is briefly shown.
					footerManager.view.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							footerManager.view.setVisibility(View.GONE);
						}
					}, 500);
					footerManager.setLoadMoreTip(getString(R.string.footer_loading_state_finish));
					mPtrFrame.refreshComplete();
					// A totalCount of 0 ends here with an empty list, so the empty-data view is
					// shown.
					if (exams.size() == 0)
					{
						noDataView.setVisibility(View.VISIBLE);
					}
					else
					{
						noDataView.setVisibility(View.GONE);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	public void loadExams()
	{
		// Restarts paging, so a pull after reaching the end can load more pages again.
		pageIndex = 1;
		noMoreData = false;
		loading = true;
		RequestParams params = new RequestParams();
		params.put("pageNo", pageIndex);
		params.put("pageSize", pageSize);
		imageLoaderManager.httpClient.getWithParams("https://api.service.example/exam/rapid/listUserRapidResults", params, new ResponseCallback(this)
		{
			@Override
			public void onSuccessText(int responseCode, String responseContent)
			{
				Type type = new TypeToken<Response<Paged<UserExamDTO>>>()
				{
				}.getType();
				Response<Paged<UserExamDTO>> result = JsonUtils.fromJson(responseContent, type);
				// A response without list data is treated like a failure, and message 5 clears the
				// list.
				if (Response.successData(result) && result.getData().getListData() != null)
				{
					exams.clear();
					exams.addAll(result.getData().getListData());
					adapter.notifyDataSetChanged();
					if (exams.size() >= result.getData().getTotalCount())
					{
						handler.sendEmptyMessage(6);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
				else
				{
					handler.sendEmptyMessage(5);
				}
			}

			@Override
			public void onFailureText(int responseCode, Throwable error, String responseContent)
			{
				// Clears the list and shows the empty-data view.
				handler.sendEmptyMessage(5);
			}

			@Override
			public void onRequestFinished()
			{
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
		// Reapplies the status bar colour each time the screen comes back to the front.
		StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.math_bg);
	}
}
