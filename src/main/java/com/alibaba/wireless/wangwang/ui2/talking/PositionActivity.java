/*
 * Displays a map centred on the "latitude" and "longitude" intent extras (0 when absent), with a
 * pin marker there, and lets the user move to their own position. onCreate builds the views, then
 * the map, then sets the camera and adds the marker. The activity is the map's location source:
 * the map calls activate to start location updates and deactivate to stop them, and onPause also
 * calls deactivate. Each fix is stored, but it is passed to the map's location dot only after the
 * locate button has been pressed. That button also animates the camera to the latest fix. MapView
 * lifecycle calls are relayed from the activity's own callbacks.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

/**
 * 在地图上显示位置
 */
public class PositionActivity extends WWBaseActivity implements AMapLocationListener, LocationSource {

    private AlibabaTitleBarView titleView;
    private MapView mapView;
    private ImageView locateBtn;

    /**
     * Obtained in initMap from mapView, so initViews must have run first.
     */
    private AMap aMap;

    /**
     * Given by the map in activate and nulled in deactivate; fixes are forwarded only while it is
     * non-null.
     */
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private Marker locationMarker;

    /**
     * Starts false and becomes true on the first locate-button press; nothing resets it.
     */
    private boolean isShowMyPosition;
    /**
     * Latest fix, null until the first location callback arrives.
     */
    private AMapLocation aLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_position_layout);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        // Order matters: initViews assigns mapView and calls its onCreate, initMap reads the map
        // from it, and only then can the camera and marker use aMap.
        initViews(savedInstanceState);
        initMap();
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 18 with tilt 0 and bearing 30 replaces the zoom-15 camera that initMap set a moment
        // earlier.
        final CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 0, 30));
        changeCamera(update, null);

        // Anchor (0.5, 1) puts the bottom centre of the icon on the point, so the pin's tip marks
        // the location.
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_1))
                .position(new LatLng(latitude, longitude)));
        locationMarker.showInfoWindow();

        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set even without a fix, so a fix that arrives later still reaches
                // the location dot, though the camera does not move then.
                isShowMyPosition = true;
                // 尚未定位成功时不移动地图
                if (aLocation == null) {
                    return;
                }
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
            }
        });
    }

    private void initMap() {
        aMap = mapView.getMap();

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        //自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.wave_icon_location_2));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // set定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        aMap.setLocationSource(this);// 设置定位监听
        // With this activity set as the location source, enabling my-location makes the map call
        // activate.
        aMap.setMyLocationEnabled(true);// 自动定位到当前位置
        // The map's own locate button is hidden; locateBtn takes its place.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.wave_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");
        titleView.clearMoreMenu();
        // The home entry sends an implicit intent limited to this app's package, with an extra
        // asking for the home tab.
        titleView.addMoreModel(new MenuInfo("首页", R.drawable.v6_titleview_icon_home, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                Intent intent = new Intent("android.alibaba.action.home");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("tag_skip","tag_skip_home");
                startActivity(intent);
            }
        }));
        mapView = (MapView) findViewById(R.id.wave_map);
        // The MapView must get onCreate with the saved state before its map is used.
        mapView.onCreate(savedInstanceState);
        locateBtn = (ImageView) findViewById(R.id.wave_locate);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The null check prevents a second manager on repeated activate calls. Updates use the
        // "lbs" provider, with at least 2000 ms and 10 m between fixes.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData(
                    "lbs", 2000L, 10.0F, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so late fixes are not forwarded. The manager is nulled so
        // the next activate builds a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * Applies the update at once through moveCamera, without animation.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.moveCamera(update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the activity leaves the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stored even when not forwarded, so a later button press can move the camera to it.
        aLocation = aMapLocation;
        if (isShowMyPosition) {
            if (mListener != null && aLocation != null) {
                mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            }
        }
    }

    /**
     * The plain Location callbacks are required by the listener interface; fixes are handled by
     * the AMapLocation overload above.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
