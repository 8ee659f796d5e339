/*
 * Shows lending points on a map. It tracks the user's position through LocationHelper, fetches a
 * list of points from the server, and draws one marker per point while the same list also feeds a
 * slide-in ListView. The map_type intent extra picks the source. Type 1 asks for points near the
 * current fix for a given bookCode and can only run once a fix exists. Type 2 asks for the
 * city-wide list with no parameters and runs at start-up. Both loaders share overlays,
 * nearbyStores, the loading dialog and messageHandler, so each successful response replaces the
 * markers and rows of the previous one.
 */
package com.tornenia.android.book;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.NearbyStoreDTO;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ZoomUtils;
import com.tornenia.android.homepage.LocationCallback;
import com.tornenia.android.homepage.LocationHelper;
import com.tornenia.android.startlogin.MemberStore;

import java.util.ArrayList;
import java.util.List;

public class BookMapActivity extends BaseActivity {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.iBtnList)
    ImageButton iBtnList;
    @BindView(R.id.iBtnRefresh)
    ImageButton iBtnRefresh;
    @BindView(R.id.iBtnLocate)
    ImageButton iBtnLocate;
    @BindView(R.id.lvNearbyStore)
    ListView lvNearbyStore;

    @BindView(R.id.rlList)
    RelativeLayout rlList;

    /**
     * Map controller taken from mapView in onCreate; every marker, camera, listener and
     * info-window call goes through it.
     */
    BaiduMap baiduMap;

    private BookStoreAdapter storeAdapter = null;
    /**
     * Backing list for storeAdapter and for list-item clicks by position; the loaders clear and
     * refill this same object rather than assigning a new list.
     */
    private List<NearbyStoreDTO> nearbyStores = new ArrayList<>();
    private LocationHelper locationHelper = null;
    /**
     * Set by the first location callback, so only that fix moves the camera and starts a load;
     * later fixes just update the location dot and the coordinates.
     */
    boolean locationReceived = false;
    /**
     * Last fix from LocationHelper. Both stay 0.0 until the first callback, and every check for a
     * known position tests them for being above zero.
     */
    double currentLongitude = 0.0;
    double currentLatitude = 0.0;

    /**
     * Markers added by the latest successful load, kept so the next load can remove them before
     * drawing its own.
     */
    private List<Overlay> overlays = new ArrayList<>();

    /**
     * Progress dialog for the request in flight. Starting a load cancels the previous one, and
     * requestStartTime records when it appeared for the minimum-display rule in onRequestFinished.
     */
    private Dialog loadingDialog = null;
    private long requestStartTime = 0;

    /**
     * Sent only with the type 1 request; read from the intent in onCreate, so it is null when the
     * extra is absent.
     */
    private String bookCode = "";
    /**
     * 1 selects the nearby request for bookCode, 2 the city-wide one, and any other value loads
     * nothing; overwritten from the intent with 2 as the fallback.
     */
    int mapType = 2;

    /**
     * Optional camera centre from the intent, used only while both values exceed 0.01 and zeroed
     * by the first successful load that uses it.
     */
    private double defaultLatitude = 0.0;
    private double defaultLongitude = 0.0;

    /**
     * Created during activity construction, so it runs on the main thread. Message 1 cancels the
     * loading dialog after the delayed minimum-display wait. Message 2 shows the list button only
     * when stores exist and tells the adapter that nearbyStores changed.
     */
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Cancels whichever dialog loadingDialog holds when the message arrives, which
                    // may be a newer one than the dialog of the request that posted it.
                    loadingDialog.cancel();
                    break;
                case 2:
                    if (nearbyStores.size() > 0) {
                        iBtnList.setVisibility(View.VISIBLE);
                    } else {
                        iBtnList.setVisibility(View.INVISIBLE);
                    }
                    storeAdapter.notifyDataSetChanged();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_map);
        ButterKnife.bind(this);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        AppUtils.requestLocationPermission(this);

        // Missing extras fall back to type 2, and bookCode becomes null.
        mapType = getIntent().getIntExtra("map_type", 2);
        bookCode = getIntent().getStringExtra("bookCode");

        // Missing extras yield 0.0, which the 0.01 test in both loaders treats as having no
        // default centre.
        defaultLatitude = getIntent().getDoubleExtra("defaultLat", 0.0);
        defaultLongitude = getIntent().getDoubleExtra("defaultLon", 0.0);

        locationHelper = new LocationHelper(this, 600000);
        // The callback writes the position that camera moves, distance checks and the type 1
        // request all read.
        locationHelper.callback = new LocationCallback() {
            @Override
            public final void onLocationFinished() {

            }

            @Override
            public final void onLocationChanged(float locationAccuracy, final double longitude,
                                                final double latitude) {
                // 当前用户位置定位成功后的结果
                currentLongitude = longitude;
                // Kept locally for distance checks and copied to MemberStore's static fields,
                // which every moveCamera call in this class reads.
                currentLatitude = latitude;

                MemberStore.longitude = longitude;
                MemberStore.latitude = latitude;
                // 构造定位数据
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(locationAccuracy)
                        .direction(0)
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();
                // Feeds the my-location layer enabled further down in onCreate.
                baiduMap.setMyLocationData(locationData);

                // Only the first fix recentres at zoom 15 and loads. For type 1 this is the
                // earliest point at which loadNearbyStores can run, since it needs a position. For
                // type 2 the city list already requested in onCreate is fetched again, now with a
                // fix, so each store gets a distance.
                if (!locationReceived) {
                    locationReceived = true;
                    moveCamera(15, MemberStore.latitude, MemberStore.longitude);

                    if (mapType == 1) {
                        loadNearbyStores();
                    } else if (mapType == 2) {
                        loadStores();
                    }
                }
            }

            @Override
            public final void onCityChanged(final String city) {
            }
        };

        // Turns on the my-location layer and draws the user's position with the ic_map_me icon in
        // NORMAL mode.
        baiduMap.setMyLocationEnabled(true);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_me);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(config);

        // The adapter gets nearbyStores itself, which is why the loaders refill that list instead
        // of replacing it.
        storeAdapter = new BookStoreAdapter(BookMapActivity.this, nearbyStores);
        lvNearbyStore.setAdapter(storeAdapter);
        lvNearbyStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row centres the map on that store, keeping the current zoom because
                // the status sets only a target. It then closes the list panel.
                NearbyStoreDTO dto = nearbyStores.get(position);
                LatLng latLng = new LatLng(dto.getLatitude(), dto.getLongitude());

                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
                baiduMap.setMapStatus(msUpdate);

                rlList.setVisibility(View.GONE);
            }
        });

        // Centres on whatever MemberStore already holds. If that is still zero, moveCamera does
        // nothing and the first fix centres instead.
        moveCamera(15, MemberStore.latitude, MemberStore.longitude);

        // The city-wide list needs no position, so type 2 loads at once; type 1 waits for the
        // first fix.
        if (mapType == 2) {
            loadStores();
        }

        swipeEnabled = false;
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        finish();
    }

    /**
     * Repeats the load for the current type; for type 1 this returns early until a position is
     * known.
     */
    @OnClick(R.id.iBtnRefresh)
    void onClickRefresh() {
        if (mapType == 1) {
            loadNearbyStores();
        } else if (mapType == 2) {
            loadStores();
        }
    }

    @OnClick(R.id.iBtnList)
    void onClickList() {
        rlList.setVisibility(View.VISIBLE);
    }

    /**
     * Recentres on the last known position at zoom 15; before any fix it does nothing.
     */
    @OnClick(R.id.iBtnLocate)
    void onClickLocate() {
        moveCamera(15, MemberStore.latitude, MemberStore.longitude);
    }

    /**
     * Tapping the mask behind the list panel closes it, as picking a row does.
     */
    @OnClick(R.id.vMask)
    void onClickMask() {
        rlList.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is shut down and location updates started by LocationHelper are stopped
        // along with the activity.
        mapView.onDestroy();

        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause events forwarded to start and stop its
        // rendering.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Sets centre and zoom in a single status update. Any coordinate at or below zero counts as no
     * position and leaves the camera where it is; for example, moveCamera(15, 0.0, 0.0) before the
     * first fix returns at once.
     */
    final void moveCamera(int zoom, double latitude, double longitude) {
        if (latitude <= 0 || longitude <= 0) {
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoom);

        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(msUpdate);
    }

    /**
     * Requests points holding bookCode near the current fix, then redraws markers and list rows
     * from the response. Returns before showing a dialog or sending anything while the position is
     * unknown.
     */
    final void loadNearbyStores() {
        if (currentLatitude <= 0 || currentLongitude <= 0) {
            return;
        }

        // Keeps a single loading dialog; a repeated tap replaces the old one.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = DialogFactory.buildAnimationDialog(this, "\u6b63\u5728\u83b7\u53d6\u6570\u636e\u3002\u3002\u3002", null);
        loadingDialog.show();
        requestStartTime = System.currentTimeMillis();

        RequestParams params = new RequestParams();
        // Coordinates are sent as strings built by concatenation, with bookCode alongside.
        params.put("lat", "" + currentLatitude);
        params.put("lng", "" + currentLongitude);
        params.put("bookCode", bookCode);

        imageLoaderManager.httpClient.getWithParams("https://mapi.library-app.example/union/listNearlyEduPointsByBookCode",
                params, new ResponseCallback(this) {
                    @Override
                    public final void onStart() {
                        super.onStart();

                    }

                    @Override
                    public final void onSuccessText(int statusCode, String responseString) {
                        Response<List<NearbyStoreDTO>> r = JsonUtils.fromJson(responseString,
                                new TypeToken<Response<List<NearbyStoreDTO>>>() {
                                }.getType());
                        // Nothing changes unless the response is a success with at least one item;
                        // otherwise the previous markers, list and centre stay.
                        if (Response.successData(r) && r.getData().size() > 0) {
                            List<NearbyStoreDTO> dtos = r.getData();
                            if (dtos == null || dtos.size() == 0) {
                                return;
                            }

                            // Old markers are removed first so a refresh does not stack a second
                            // set over the first.
                            for (Overlay overlay : overlays) {
                                overlay.remove();
                            }
                            overlays.clear();

                            LatLng pt;
                            List<OverlayOptions> options = new ArrayList<OverlayOptions>();
                            int maxDistance = 0;
                            // One marker per point carries its DTO in the extra-info bundle for
                            // the click handler. Points with eduPointType 1 get the recommend
                            // icon, and all others get the plain one.
                            for (NearbyStoreDTO dto : dtos) {
                                pt = new LatLng(dto.getLatitude(), dto.getLongitude());
                                Bundle mapBundle = new Bundle();
                                mapBundle.putSerializable("nearbyStoreDTO", dto);
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_mark);
                                if (dto.getEduPointType() != null
                                        && 1 == dto.getEduPointType()) {
                                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_mark_recommend);
                                }
                                OverlayOptions option = new MarkerOptions().position(pt).extraInfo(mapBundle).icon(bitmap);
                                options.add(option);


                                // With a known fix, each DTO gets its straight-line distance in
                                // metres, truncated to int, and maxDistance tracks the farthest.
                                // Without a fix, distances stay unset and maxDistance stays 0.
                                // Example: stores 800 m and 2300.7 m away give maxDistance 2300.
                                if (currentLatitude > 0 && currentLongitude > 0) {
                                    LatLng ptCenter = new LatLng(currentLatitude, currentLongitude);
                                    int distance = (int) DistanceUtil.getDistance(new LatLng(dto.getLatitude(), dto.getLongitude()), ptCenter);
                                    if (maxDistance < distance) {
                                        maxDistance = distance;
                                    }
                                    dto.setDistance(distance);
                                }
                            }

                            // ZoomUtils picks the zoom from the farthest store. The intent's
                            // default centre wins once and is then cleared; after that the camera
                            // centres on the member's position.
                            if (defaultLatitude > 0.01 && defaultLongitude > 0.01) {
                                moveCamera(ZoomUtils.getZoom(maxDistance), defaultLatitude, defaultLongitude);
                                defaultLatitude = 0;
                                defaultLongitude = 0;
                            } else {
                                moveCamera(ZoomUtils.getZoom(maxDistance), MemberStore.latitude, MemberStore.longitude);
                            }

                            // addOverlays returns the created markers, which are saved so the next
                            // load can remove them.
                            overlays.addAll(baiduMap.addOverlays(options));
                            // Each load replaces the marker listener. A tap shows the store name,
                            // plus the distance from the current fix when one exists, in a pop-up
                            // offset upward by the icon's pixel height so it sits above the
                            // marker.
                            baiduMap.setOnMarkerClickListener(
                                    new BaiduMap.OnMarkerClickListener() {
                                        @Override
                                        public final boolean onMarkerClick(final Marker marker) {
                                            NearbyStoreDTO dto = (NearbyStoreDTO)marker.getExtraInfo().get("nearbyStoreDTO");
                                            int yOffset = marker.getIcon().getBitmap().getHeight();

                                            View view = LayoutInflater.from(BookMapActivity.this).inflate(R.layout.layout_info_popview, null);
                                            StoreViewHolder storeViewHolder = new StoreViewHolder(view);
                                            storeViewHolder.tvStoreName.setText(dto.getStoreName());

                                            if (currentLatitude > 0 && currentLongitude > 0) {
                                                LatLng ptCenter = new LatLng(currentLatitude, currentLongitude);
                                                int distance = (int) DistanceUtil.getDistance(marker.getPosition(), ptCenter);
                                                storeViewHolder.tvDistance.setText(getString(R.string.book_distance)
                                                        + distance + getString(R.string.meter));
                                            }

                                            InfoWindow mInfoWindow = new InfoWindow(view,
                                                    marker.getPosition(), -yOffset);
                                            baiduMap.showInfoWindow(mInfoWindow);

                                            return false;
                                        }
                                    });
                            // A tap on open map closes the pop-up; POI taps are left unhandled.
                            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                                @Override
                                public void onMapClick(final LatLng latLng) {
                                    baiduMap.hideInfoWindow();
                                }

                                @Override
                                public boolean onMapPoiClick(final MapPoi mapPoi) {
                                    return false;
                                }
                            });


                            // The shared list is refilled after the markers are drawn, then
                            // message 2 updates the list button and the adapter.
                            nearbyStores.clear();
                            nearbyStores.addAll(dtos);

                            messageHandler.sendEmptyMessage(2);
                        }
                    }

                    // Failures change nothing here; the markers and list from the last success
                    // stay on screen.
                    @Override
                    public final void onFailureText(int statusCode, Throwable error,
                                                    final String content) {
                    }

                    // A request that finished within 500 ms gets its dialog cancelled 500 ms later
                    // through message 1, so a 200 ms request keeps it up for about 700 ms in
                    // total. A slower request closes it at once.
                    @Override
                    public final void onRequestFinished() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            long timeSpan = System.currentTimeMillis() - requestStartTime;
                            if (timeSpan < 500) {
                                messageHandler.sendEmptyMessageDelayed(1, 500);
                            } else {
                                loadingDialog.cancel();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the city-wide point list with no query parameters. Unlike loadNearbyStores it runs
     * with or without a fix, and it handles the response in the same way.
     */
    final void loadStores() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = DialogFactory.buildAnimationDialog(this, "\u6b63\u5728\u83b7\u53d6\u6570\u636e\u3002\u3002\u3002", null);
        loadingDialog.show();
        requestStartTime = System.currentTimeMillis();

        RequestParams params = new RequestParams();

        imageLoaderManager.httpClient.getWithParams("https://mapi.library-app.example/union/listEduPointsByCity",
                params, new ResponseCallback(this) {
                    @Override
                    public final void onStart() {
                        super.onStart();

                    }

                    @Override
                    public final void onSuccessText(int statusCode, String responseString) {
                        Response<List<NearbyStoreDTO>> r = JsonUtils.fromJson(responseString,
                                new TypeToken<Response<List<NearbyStoreDTO>>>() {
                                }.getType());
                        // As with the nearby request, an empty or failed response leaves the
                        // previous markers and list in place.
                        if (Response.successData(r) && r.getData().size() > 0) {
                            List<NearbyStoreDTO> dtos = r.getData();
                            if (dtos != null && dtos.size() != 0) {

                                for (Overlay overlay : overlays) {
                                    overlay.remove();
                                }
                                overlays.clear();

                                LatLng pt;
                                List<OverlayOptions> options = new ArrayList<OverlayOptions>();
                                int maxDistance = 0;
                                for (NearbyStoreDTO dto : dtos) {
                                    pt = new LatLng(dto.getLatitude(), dto.getLongitude());
                                    Bundle mapBundle = new Bundle();
                                    mapBundle.putSerializable("nearbyStoreDTO", dto);
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_mark);
                                    if (dto.getEduPointType() != null
                                            && 1 == dto.getEduPointType()) {
                                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_mark_recommend);
                                    }
                                    OverlayOptions option = new MarkerOptions().position(pt).extraInfo(mapBundle).icon(bitmap);
                                    options.add(option);


                                    // Distances are filled in only when a fix exists, so a load
                                    // made from onCreate before the first fix leaves them unset
                                    // and maxDistance at 0.
                                    if (currentLatitude > 0 && currentLongitude > 0) {
                                        LatLng ptCenter = new LatLng(currentLatitude, currentLongitude);
                                        int distance = (int) DistanceUtil.getDistance(new LatLng(dto.getLatitude(), dto.getLongitude()), ptCenter);
                                        if (maxDistance < distance) {
                                            maxDistance = distance;
                                        }
                                        dto.setDistance(distance);
                                    }

                                }

                                // The intent's centre is consumed by whichever load succeeds
                                // first, whether from onCreate, the first fix or a refresh.
                                if (defaultLatitude > 0.01 && defaultLongitude > 0.01) {
                                    moveCamera(ZoomUtils.getZoom(maxDistance), defaultLatitude, defaultLongitude);
                                    defaultLatitude = 0;
                                    defaultLongitude = 0;
                                } else {
                                    moveCamera(ZoomUtils.getZoom(maxDistance), MemberStore.latitude, MemberStore.longitude);
                                }

                                // Saved so the next city or nearby load can remove these markers.
                                overlays.addAll(baiduMap.addOverlays(options));
                                baiduMap.setOnMarkerClickListener(
                                        new BaiduMap.OnMarkerClickListener() {
                                            @Override
                                            public final boolean onMarkerClick(final Marker marker) {
                                                NearbyStoreDTO dto = (NearbyStoreDTO)marker.getExtraInfo().get("nearbyStoreDTO");
                                                int yOffset = marker.getIcon().getBitmap().getHeight();

                                                View view = LayoutInflater.from(BookMapActivity.this).inflate(R.layout.layout_info_popview, null);
                                                StoreViewHolder storeViewHolder = new StoreViewHolder(view);
                                                storeViewHolder.tvStoreName.setText(dto.getStoreName());

                                                if (currentLatitude > 0 && currentLongitude > 0) {
                                                    LatLng ptCenter = new LatLng(currentLatitude, currentLongitude);
                                                    int distance = (int) DistanceUtil.getDistance(marker.getPosition(), ptCenter);
                                                    storeViewHolder.tvDistance.setText(getString(R.string.book_distance)
                                                            + distance + getString(R.string.meter));
                                                }

                                                InfoWindow mInfoWindow = new InfoWindow(view,
                                                        marker.getPosition(), -yOffset);
                                                baiduMap.showInfoWindow(mInfoWindow);

                                                return false;
                                            }
                                        });
                                baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                                    @Override
                                    public void onMapClick(final LatLng latLng) {
                                        baiduMap.hideInfoWindow();
                                    }

                                    @Override
                                    public boolean onMapPoiClick(final MapPoi mapPoi) {
                                        return false;
                                    }
                                });


                                nearbyStores.clear();
                                nearbyStores.addAll(dtos);

                                messageHandler.sendEmptyMessage(2);
                            }
                        }
                    }

                    @Override
                    public final void onFailureText(int statusCode, Throwable error,
                                                    final String content) {
                    }

                    @Override
                    public final void onRequestFinished() {
                        // Same minimum-display rule as the nearby request: a response within 500
                        // ms delays the cancel by 500 ms.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            long timeSpan = System.currentTimeMillis() - requestStartTime;
                            if (timeSpan < 500) {
                                messageHandler.sendEmptyMessageDelayed(1, 500);
                            } else {
                                loadingDialog.cancel();
                            }
                        }
                    }
                });
    }

    /**
     * Binds the name and distance views of one inflated info pop-up; each marker tap inflates a
     * new pop-up and holder.
     */
    class StoreViewHolder {
        @BindView(R.id.tvStoreName)
        TextView tvStoreName;
        @BindView(R.id.tvDistance)
        TextView tvDistance;

        public StoreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
