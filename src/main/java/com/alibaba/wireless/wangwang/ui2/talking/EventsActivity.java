/*
 * Location picker screen: it shows an AMap 2D map, resolves the point the camera settles on to an
 * address, then lists that address first and nearby points of interest after it. Views and the map
 * are built in onCreate, but click handlers are installed only once the coarse-location permission
 * is granted. Enabling my-location with this activity as the location source makes the map call
 * activate, which runs a one-shot locate and feeds fixes back to the map. Each settled camera
 * move, unless it was started by a list tap, runs reverse geocoding and then a POI search around
 * the same point. currentLatLonPoint and currentAddr hold the current choice, and Send returns
 * them to the caller with result code 3001.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's location source, the locate client's listener, the camera listener and the
 * receiver of both geocode and POI search results, so all asynchronous results come back into this
 * one object.
 */
public class EventsActivity extends WWBaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "EventsActivity";
    private TextView mSendPositionBtn;
    private ImageView locateBtn;
    private FrameLayout frameLayout;
    private AlibabaTitleBarView titleView;
    private ProgressBar progressBar;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Last fix from the locate client. It stays null until the first callback, and the locate
     * button ignores clicks until then.
     */
    private AMapLocation aLocation;
    private GeocodeSearch geocoderSearch;
    /**
     * Point being or last resolved. getAddress replaces the object, while list taps and search
     * results change it in place. Send returns it.
     */
    private LatLonPoint currentLatLonPoint;
    /**
     * Address sent back with Send. It is null until a geocode succeeds, a list item is tapped or
     * the search screen returns a name.
     */
    private String currentAddr;
    /**
     * Latest POI query. Results whose query is not equal to this one are dropped in onPoiSearched.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PIORecyclerView recyclerView;
    /**
     * Reset to 0 on every search, so only the first page is ever requested.
     */
    private int currentPage = 0;
    /**
     * False while a camera move started by a list tap is still animating. List taps are ignored
     * until the move finishes.
     */
    private boolean onCameraChangeFinish = true;

    /**
     * Entry built from the reverse-geocode result. It is placed at the top of the list and marked
     * checked.
     */
    private PositionModel currentPositionModel;
    /**
     * Request code passed to the search-position screen.
     */
    public static final int REQUEES_CODE = 16;
    /**
     * Set by a list tap so that the next camera-finish skips reverse geocoding and keeps the
     * current list.
     */
    private boolean isClickAdd;


    /**
     * AMap search result code meaning success, compared against rcode in both search callbacks.
     */
    public static final int GAODE_CODE_SUCCESS = 1000;
    /**
     * Result code the search-position screen returns when the user picked a place.
     */
    public static final int RESPOND_CODE_SUCCESS = 1;
    public static final int RESPOND_CODE_Fail = 0;
    /**
     * totalTime is ended in onPoiSearched and onCreateInitTime in onResume. initViews runs before
     * the permission check because the granted task calls initListeners, which uses the views
     * found here.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        AppMonitor.Stat.begin("WangWang","PageWWtalkingMap","totalTime");
        AppMonitor.Stat.begin("WangWang","PageWWtalkingMap","onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_events_layout);
        initViews(savedInstanceState);
        checkLocatePermission();
    }

    /**
     * 定位需要的权限
     */
    private void checkLocatePermission() {
        // Only coarse location is requested. If it is denied and a rationale can be shown, a toast
        // appears and the screen finishes. Otherwise the user is sent to the settings screen, and
        // no listeners are installed.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }).setDescStr("“手机阿里”需要获取您的位置信息")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override public void run() {
                        // 已获取权限
                        initListeners();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override public void run() {
                if (PermissionHelper.shouldShowRequestPermissionRationale(EventsActivity.this,
                        new String[] {
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        })) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override public void run() {
                            // 权限请求被用户拒绝
                            ToastUtil.showToast("缺少必要权限");
                            finish();
                        }
                    });
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen(EventsActivity.this,
                            "未取得您的位置使用权限。请在应用权限设置中打开权限。", true);
                }
            }
        }).execute();
    }

    /**
     * mapView.onCreate must receive the saved state before getMap is used, which is why it comes
     * first.
     */
    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");
        frameLayout = (FrameLayout) findViewById(R.id.wave_search_layout);
        progressBar = (ProgressBar) findViewById(R.id.wave_events_progress_bar);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        locateBtn = (ImageView) findViewById(R.id.wave_locate);
        // Switches AMap search services to HTTPS, which covers the geocode and POI requests made
        // later.
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS);
        mSendPositionBtn = (TextView) findViewById(R.id.wave_send_position_btn);

        // The null guard keeps setUpMap to a single run per map instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        recyclerView = (PIORecyclerView) findViewById(R.id.wave_pio_recyclerview);

    }

    private void initListeners() {
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // 尚未定位成功时忽略点击
                if (aLocation == null) {
                    return;
                }
                // Only the position changes, so zoom is kept. isClickAdd is not set, so when the
                // move settles the new center is reverse-geocoded.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));

            }
        });
        mSendPositionBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 尚未取得位置时忽略点击
                if (currentLatLonPoint == null) {
                    return;
                }
                Intent intent = new Intent();
                // Extras are "lng", "lat" and "currentAddr". The caller gets result code 3001 and
                // the screen closes.
                intent.putExtra("lng", currentLatLonPoint.getLongitude());
                intent.putExtra("lat", currentLatLonPoint.getLatitude());
                intent.putExtra("currentAddr", currentAddr);
                setResult(3001, intent);
                finish();
            }
        });

        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override public void onClick(PositionModel model) {
                // Example: tapping an item at (30.27, 120.15) sets the point and name, animates
                // there and sets the flag to false. onCameraChangeFinish then sets it back to
                // true, clears isClickAdd and does not refresh the list.
                if (onCameraChangeFinish) {
                    isClickAdd = true;
                    currentLatLonPoint.setLatitude(model.getmLatitude());
                    currentLatLonPoint.setLongitude(model.getmLongitude());
                    currentAddr = model.getName();
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(currentLatLonPoint.getLatitude(), currentLatLonPoint.getLongitude())));
                    onCameraChangeFinish = false;
                }
            }
        });

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Opens search centered on the current point. The pick comes back in
                // onActivityResult with request code 16.
                WWNavUtil.goSearchPositionActivity(EventsActivity.this, currentLatLonPoint.getLatitude(),
                        currentLatLonPoint.getLongitude(), REQUEES_CODE);
            }
        });
    }

    /**
     * Alpha 38 of 255 makes the accuracy circle about 15% opaque, and a stroke width of 0 hides
     * its outline. The default zoom buttons and my-location button are turned off, and the camera
     * starts at zoom 15.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        myLocationStyle.strokeWidth(0);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        // Needs setLocationSource(this) first, so that enabling it makes the map call activate on
        // this activity.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * onCreateInitTime, begun in onCreate, is ended here.
     */
    @Override protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("WangWang","PageWWtalkingMap","onCreateInitTime");
        mapView.onResume();

    }

    /**
     * deactivate destroys the locate client and clears the map listener, so a fix arriving late is
     * not forwarded.
     */
    @Override protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Each activation builds a fresh one-shot client through LocateManager. Its fixes arrive in
     * onLocationChanged.
     */
    @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        mAMapLocationClient = LocateManager.getInstance(this).createOnceAMapLocationClient();
        mAMapLocationClient.setLocationListener(this);
        mAMapLocationClient.startLocation();
    }

    @Override public void deactivate() {
        mListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    /**
     * The fix is stored even if null, but it is forwarded to the map, which draws the location
     * marker, only when the fix is non-null and the map listener is still set.
     */
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        aLocation = aMapLocation;
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);
        }
    }

    @Override public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Any settled move not begun by a list tap resolves the new center and shows the progress bar.
     * The bar is hidden on a geocode failure or when the POI search returns. After a tap, only
     * isClickAdd is cleared.
     */
    @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {
        onCameraChangeFinish = true;
        if (!isClickAdd) {
            double latitude = cameraPosition.target.latitude;
            double longitude = cameraPosition.target.longitude;
            getAddress(new LatLonPoint(latitude, longitude));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            isClickAdd = false;
        }
    }

    /**
     * 发起逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        this.currentLatLonPoint = latLonPoint;
        AppMonitor.Stat.begin("WangWang","PageWWtalkingMap","get address info");
        Log.d(TAG, "getAddress Latitude" + latLonPoint.getLatitude() + "Longitude = " + latLonPoint.getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Only a result with code 1000 that has a formatted address proceeds. Otherwise the progress
     * bar is hidden and the list is left as it was.
     */
    @Override public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        AppMonitor.Stat.end("WangWang","PageWWtalkingMap","get address info");
        if (GAODE_CODE_SUCCESS == rcode && result != null) {
            if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                double latitude = result.getRegeocodeQuery().getPoint().getLatitude();
                double longitude = result.getRegeocodeQuery().getPoint().getLongitude();
                // Exact comparison with the latest requested point. If the camera has moved again
                // since, this older result is dropped and the bar stays up for the newer request.
                if (latitude == currentLatLonPoint.getLatitude()
                        && longitude == currentLatLonPoint.getLongitude()) {
                    currentAddr = result.getRegeocodeAddress().getFormatAddress();
                    PositionModel model = new PositionModel();
                    // Name comes from the building field and detail from the full formatted
                    // address.
                    model.setName(result.getRegeocodeAddress().getBuilding());
                    model.setDetail(result.getRegeocodeAddress().getFormatAddress());
                    model.setmLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                    model.setmLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                    Log.d(TAG, "model.getName = " + model.getName());
                    currentPositionModel = model;
                    // The POI search starts only after a matching geocode, so currentPositionModel
                    // is set before onPoiSearched uses it.
                    doSearchQuery(latitude, longitude);
                    Log.v(TAG,
                            "onRegeocodeSearched Latitude = " + latitude + "Longitude = " + longitude);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override public void onGeocodeSearched(GeocodeResult result, int rcode) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(double latitude, double longitude) {
        AppMonitor.Stat.begin("WangWang","PageWWtalkingMap","search query PIO");
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        aMap.setOnMapClickListener(null);
        currentPage = 0;
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 20000, true));// 设置搜索区域为以lp点为圆心，其周围20000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 结果回调
     */
    @Override public void onPoiSearched(PoiResult poiResult, int rcode) {
        AppMonitor.Stat.end("WangWang","PageWWtalkingMap","search query PIO");
        AppMonitor.Stat.begin("WangWang","PageWWtalkingMap","onDataRenderTime");
        progressBar.setVisibility(View.GONE);

        if (poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
            Log.d(TAG, poiResult.getPois().get(0).getCityName());
        }
        if (GAODE_CODE_SUCCESS == rcode) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Uses the query's equals check, so results of a query replaced by a newer search
                // are ignored.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    List<PositionModel> datas = new ArrayList<>();

                    // The list holds the geocoded entry, checked, followed by the POIs in returned
                    // order. For example, 10 POIs give 11 rows, and no POIs give one row.
                    currentPositionModel.setIsChecked(true);
                    datas.add(currentPositionModel);
                    for (PoiItem item : poiItems != null ? poiItems : new ArrayList<PoiItem>()) {
                        PositionModel positionModel = new PositionModel();
                        positionModel.setName(item.getTitle());
                        positionModel.setDetail(item.getSnippet());
                        positionModel.setmLatitude(item.getLatLonPoint().getLatitude());
                        positionModel.setmLongitude(item.getLatLonPoint().getLongitude());
                        datas.add(positionModel);
                    }
                    recyclerView.setList(datas);

                    if ((poiItems == null || poiItems.size() <= 0) && suggestionCities != null) {
                        suggestionCities.size();
                    }
                }
            }
            AppMonitor.Stat.end("WangWang","PageWWtalkingMap","onDataRenderTime");
            AppMonitor.Stat.end("WangWang","PageWWtalkingMap","totalTime");
        }
    }

    @Override public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    /**
     * Any result code of 1 updates the point and address, then animates there. isClickAdd is not
     * set, so when the move settles the target is reverse-geocoded and, on success, currentAddr
     * becomes the formatted address. Missing coordinates default to 0.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESPOND_CODE_SUCCESS == resultCode) {
            if (data!=null){
                currentLatLonPoint.setLatitude(data.getDoubleExtra("latitude",0));
                currentLatLonPoint.setLongitude(data.getDoubleExtra("longitude",0));
                currentAddr = data.getStringExtra("addressName");
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(data.getDoubleExtra("latitude",0), data.getDoubleExtra("longitude",0))));
            }
        }
    }

    /**
     * Releases the map view after the activity's own teardown.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }
}
