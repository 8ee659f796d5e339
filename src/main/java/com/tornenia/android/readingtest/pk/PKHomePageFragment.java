/*
 * Shows the arena home screen: a back button, and a pull-to-refresh list of arena entries under a
 * header with energy and a logo. onCreateView binds the views, initList wires sound, layout,
 * header and adapter, and loadPkList then fetches page 1. refreshData and loadNextPage share items
 * with the adapter and use the paging state inherited from BaseListFragment, reporting results by
 * posting codes to messageHandler. onResume refetches page 1 only to update the header's energy,
 * and pause and resume switch music off and on.
 */
package com.tornenia.android.readingtest.pk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseListFragment;
import com.tornenia.android.common.PageLoader;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.refresh.PullRefreshHelper;
import com.tornenia.android.common.ui.ListAdapterView;
import com.tornenia.android.common.ui.recycleview.CommonRecycleView;
import com.tornenia.android.common.ui.recycleview.DividerItemDecoration2;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.pk.bean.PKListDTO;
import com.tornenia.android.readingtest.pk.bean.PKListInfoDTO;
import com.tornenia.android.sound.SoundManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PKHomePageFragment extends BaseListFragment implements PageLoader {

    View rootView;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rvPKList)
    CommonRecycleView rvPKList;

    LinearLayoutManager layoutManager;

    /**
     * Created once and handed to the adapter by reference, so it is changed in place with clear
     * and addAll. Reassigning it would leave the adapter showing the old list.
     */
    List<PKListInfoDTO> items = new ArrayList<>();

    PKHomePageAdapter adapter;

    PKHomePageHeader header;

    private SoundManager soundManager;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
		// Plays the click sound, then finishes the whole host activity, not just this fragment.
		soundManager.playSound(SoundManager.SOUND_CLICK);
		((BaseActivity)getActivity()).finish();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_pk_homepage, container, false);
		// Binding must happen before initList, which touches rvPKList and mPtrFrame.
		ButterKnife.bind(this, rootView);
        initList();
        loadPkList();
        return rootView;
	}

    @Override
    protected void initList() {
        super.initList();
        // soundManager is set here, before it is handed to the adapter and before any click
        // handler uses it.
        soundManager = SoundManager.getInstance((BaseActivity)getActivity());
        layoutManager = new LinearLayoutManager((BaseActivity)getActivity());
        rvPKList.setLayoutManager(layoutManager);
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2((BaseActivity)getActivity(), LinearLayoutManager.VERTICAL);
        rvPKList.addItemDecoration(dividerItemDecoration);

        rvPKList.setItemAnimator(new DefaultItemAnimator());
        rvPKList.setEmptyTips("暂无竞技场数据");

        // 头部
        header = new PKHomePageHeader((BaseActivity)getActivity());
        // The header is added before the adapter is set. Its root view is the one that setEnergy
        // and the logo load update later.
        rvPKList.addHeaderView(header.rootView);

        adapter = new PKHomePageAdapter((BaseActivity)getActivity(), items, soundManager);
        rvPKList.setAdapter(adapter);
        PullRefreshHelper.setup((BaseActivity)getActivity(), mPtrFrame, getResources().getColor(R.color.white));
    }

    @Override
    protected Boolean canPullRefresh() {
        return true;
    }

    /**
     * The fragment itself is the PageLoader, so refreshData, loadNextPage and clearPageData below
     * serve as the list callbacks.
     */
    @Override
    protected PageLoader createListCallback() {
        return this;
    }

    @Override
    protected PtrClassicFrameLayout createRefreshLayout() {
        return mPtrFrame;
    }

    @Override
    protected ListAdapterView createListAdapterView() {
        return rvPKList;
    }

    private void loadPkList() {
        // Resets paging to page 1 and clears noMoreData. loading stays true until
        // onRequestFinished sets it back.
        currentPage = 1;
        noMoreData = false;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/pk/list", params, new ResponseCallback(this){

            @Override
            public void onSuccessText(int statusCode, String responseText) {
                // The TypeToken keeps the full generic type, so Gson can fill the nested PKListDTO
                // inside Response.
                Response<PKListDTO> resp = JsonUtils.fromJson(responseText, new TypeToken<Response<PKListDTO>>(){}.getType());
                if (Response.successData(resp)) {
                    if (resp.getData().getPkInfoVOList() != null) {
                        // Replaces the contents instead of appending, because this path always
                        // loads page 1.
                        items.clear();
                        items.addAll(resp.getData().getPkInfoVOList());
                        adapter.notifyDataSetChanged();
                        // Defaults a missing energy to 0 so the int parameter of header.setEnergy
                        // below receives a number.
                        if (resp.getData().getEnergy() == null) {
                            resp.getData().setEnergy(0);
                        }
                        // Ends paging once the loaded count reaches the server's total by posting
                        // 806, and otherwise posts 801. For example, 10 items with totalCount 25
                        // posts 801, and 25 of 25 posts 806.
                        if (items.size() >= resp.getData().getTotalCount()) {
                            messageHandler.sendEmptyMessage(806);
                        } else {
                            messageHandler.sendEmptyMessage(801);
                        }
                    }

                    header.setEnergy(resp.getData().getEnergy());
                    String totalIcon = resp.getData().getTotalIcon();
                    // The header logo is replaced only when the server sends an icon. These
                    // options show ic_pk_logo while loading, on failure and for an empty URI, and
                    // decode with ARGB_4444 and power-of-two sampling to save memory.
                    if (!StringUtils.isEmpty(totalIcon)) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.mipmap.ic_pk_logo)
                                .showImageOnFail(R.mipmap.ic_pk_logo)
                                .showImageOnLoading(R.mipmap.ic_pk_logo)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(false)
                                .resetViewBeforeLoading(false)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .bitmapConfig(Bitmap.Config.ARGB_4444)
                                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                                .build();
                        header.activity.imageLoaderManager.imageLoader.displayImage(totalIcon, header.ivPKLogo, options);
                    }
                } else {
                    // An unsuccessful response and a network failure both post 805.
                    messageHandler.sendEmptyMessage(805);
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String responseText) {
                messageHandler.sendEmptyMessage(805);

            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Empties the shared list and redraws it. The header keeps its last energy and logo.
     */
    @Override
    public void clearPageData() {
        items.clear();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void refreshData() {
        loadPkList();
    }

    @Override
    public void loadNextPage() {
        // Requests whatever currentPage holds, since this method does not change it. Unlike
        // loadPkList, it appends results instead of replacing them.
        loading = true;
        RequestParams params = new RequestParams();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        getActivity();
        imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/pk/list", params, new ResponseCallback(this){

            @Override
            public void onSuccessText(int statusCode, String responseText) {
                Response<PKListDTO> resp = JsonUtils.fromJson(responseText, new TypeToken<Response<PKListDTO>>(){}.getType());
                if (Response.successData(resp)) {
                    if (resp.getData().getPkInfoVOList() != null) {
                        // Adds this page after the rows already loaded. Posts 806 when the total
                        // is reached, else 802.
                        items.addAll(resp.getData().getPkInfoVOList());
                        adapter.notifyDataSetChanged();
                        if (items.size() >= resp.getData().getTotalCount()) {
                            messageHandler.sendEmptyMessage(806);
                        } else {
                            messageHandler.sendEmptyMessage(802);
                        }
                    }
                } else {
                    // Hides the loading footer and keeps the rows already shown.
                    rvPKList.onLoadFinished();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String responseText) {
                // A network failure ends the load the same way as an unsuccessful response,
                // without posting a message code.
                rvPKList.onLoadFinished();
            }

            @Override
            public void onRequestFinished() {
                loading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        if (soundManager != null) {
            // Music is switched off while the screen is hidden and switched back on in onResume.
            soundManager.setMusicEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // header is null only before initList has run. Once it exists, every resume refetches page
        // 1 with size 10 just to refresh the energy figure, leaving the list untouched.
        if (header != null) {
            RequestParams params = new RequestParams();
            params.put("pageNo", 1);
            params.put("pageSize", 10);

            getActivity();
            imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/pk/list", params, new ResponseCallback(this){

                @Override
                public void onSuccessText(int statusCode, String responseText) {
                    Response<PKListDTO> resp = JsonUtils.fromJson(responseText, new TypeToken<Response<PKListDTO>>(){}.getType());
                    if (Response.successData(resp)) {
                        header.setEnergy(resp.getData().getEnergy());
                    }
                }

                // Failures are ignored here, so the header keeps the last energy it showed.
                @Override
                public void onFailureText(int statusCode, Throwable error, String responseText) {
                }

                @Override
                public void onRequestFinished() {
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
        if (soundManager != null) {
            soundManager.setMusicEnabled(true);
        }

        // Reapplies the arena background color to the status bar each time the screen returns.
        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.pk_home_bg);
    }

}
