/*
 * Wraps the AMap location proxy in a process-wide singleton that requests location data and caches
 * the latest successful fix in static fields. The AMapLocation callback turns a fix with error
 * code zero into a LocateInfo, stores it and the raw fix, then notifies the optional listener.
 */
package com.alibaba.wireless.locate;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocateManager {

	private LocationManagerProxy mLocationManagerProxy;
	private static LocateManager instance;
	/**
	 * Starts as an empty LocateInfo rather than null, so getLastLocation before any fix returns an
	 * object whose fields are all null.
	 */
	private static LocateInfo lastLocation = new LocateInfo();
	/**
	 * 当前逻辑所需要的Location原始数据
	 */
	private static AMapLocation amapLocation = null;

	private static Object lock = new Object();

	private LocateManager(Context context) {
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
	}
	

	
	/**
	 * Only the first call's context builds the proxy, and later contexts are ignored. The second
	 * null check inside the lock stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static LocateManager getInstance(Context context){
		if(instance==null){
			synchronized (lock) {
				if(instance==null)
					instance = new LocateManager(context);
			}
		}
		return instance;
	}

	public static LocateInfo getLastLocation() {
		return lastLocation;
	}
	
	public static AMapLocation getAmapLocation(){
		return amapLocation;
	}

	/** A location client that locates once; the caller sets its listener and starts it. */
	public AMapLocationClient createOnceAMapLocationClient() {
		return new AMapLocationClient(AppUtil.getApplication());
	}

	/**
	 * Refreshes the static cache without a callback, so results are seen only through
	 * getLastLocation and getAmapLocation.
	 */
	public void updateLocateByAMapOnce(){
		this.startLocateByAMapOnce(null);
	}
	/**
	 * 使用高德获取地址，只获取该接口，不出发其他行为
	 */
	public void startLocateByAMapOnce(final LocateListener locationListener){
		Log.i("AMAP", "Start locating...");
		mLocationManagerProxy.requestLocationData(
				"lbs", -1L, 10.0F, new AMapLocationListener() {

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {

					}

					@Override
					public void onProviderEnabled(String provider) {

					}

					@Override
					public void onProviderDisabled(String provider) {

					}

					@Override
					public void onLocationChanged(Location location) {

					}

					// Only this overload does any work, because the plain Location callback is
					// empty. Error code 0 counts as success. Any other code logs the AMap message
					// and passes it to onLocateFail, leaving the cache as it was.
					@Override
					public void onLocationChanged(AMapLocation aLocation) {
						if(aLocation!=null){
							if(aLocation!=null&& aLocation.getAMapException().getErrorCode() == 0){ 
								LocateInfo info = new LocateInfo();
								info.setLongtitude(String.valueOf(aLocation.getLongitude()));
								info.setLatitude(String.valueOf(aLocation.getLatitude()));
								info.setAccurancy(String.valueOf(aLocation.getAccuracy()));
								info.setTime(String.valueOf(aLocation.getTime()));
								info.setMethod(aLocation.getProvider());
								info.setStreet(aLocation.getStreet());
								info.setCity(aLocation.getCity());
								info.setDistrict(aLocation.getDistrict());
								// Both statics are replaced together, so getLastLocation and
								// getAmapLocation describe the same fix.
								lastLocation = info;
								amapLocation = aLocation;
								Log.i("AMAP", "Location is: "+info.getCity()+","+info.getDistrict()+","+info.getStreet());
								if (locationListener != null) {
									locationListener.onLocateSuccess(info);
								}
							}else{
								Log.w("AMAP", "Locate fail: "+aLocation.getAMapException().getErrorMessage());
								if (locationListener != null) {
									locationListener.onLocateFail(aLocation.getAMapException().getErrorMessage()); 
								}
								
							}
						}
					}
				});
	}
}
