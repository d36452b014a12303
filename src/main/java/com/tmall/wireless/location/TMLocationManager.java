/*
 * Wraps an AMap location client in a process-wide singleton that turns AMap results into
 * TMLocation objects and hands them, along with geofence events, to registered listeners on the
 * main thread. Location results come in through LocationCallback and geofence broadcasts through
 * mGeoFenceReceiver, and both post to sHandler, which dispatches by message code: 1 for a
 * location, 2 for a geofence event, 3 for a network or GPS prompt or failure, and 4 for a timeout.
 * mCurrentLocation is shared with LocationTimeoutTask, and setting it ends that task's polling.
 * Successful fixes are also kept in mLastLocation and written to SharedPreferences.
 */
package com.tmall.wireless.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TMLocationManager {
	/**
	 * Holder idiom: the instance is built when SingletonHolder is first touched, and class
	 * initialization makes that lazy construction thread-safe.
	 */
	private static final class SingletonHolder {
		public static final TMLocationManager sINSTANCE = new TMLocationManager();
	}
	public final static String GEOFENCE_BROADCAST_ACTION = "com.tmall.wireless.location.geofence";

	public static final int Mode_Hight_Accuracy = 1;
	public static final int Mode_Battery_Saving = 2;
	public static final int Mode_Device_Sensors = 3;
	private AMapLocationClient mLocationClient;
	private PendingIntent mPendingIntent;
	private List<ITMLocationListener> mListeners;
	private List<ITMGeoFenceListener> mGeoFenceListeners;
	/**
	 * When true, a timeout (message 4) also calls stopLocation.
	 */
	private boolean isOnceLocation = false;
	/**
	 * Last successful fix; it is only replaced when AMap reports error code 0.
	 */
	TMLocation mLastLocation;
	/**
	 * Result of the current request. While it is null, LocationTimeoutTask keeps polling; any
	 * result, including an error, stops it.
	 */
	TMLocation mCurrentLocation;
	/**
	 * Timeout in milliseconds. With 100 ms steps, 20000 allows at most 200 sleeps before a timeout
	 * is posted.
	 */
	long mLocationTimeOut = 20000;
	private Context mContext;
	private AMapLocationListener aMapLocationListener;
	
	/**
	 * Tracks registration so unregisterReceiver is called at most once for each registration.
	 */
	private boolean isGeoFenceReceiverRegister = false;

	/**
	 * One worker thread with an unbounded queue, so submitted tasks run one at a time in
	 * submission order.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

	private TMLocationManager() {
		// Lets the single thread exit after 30000 ms idle instead of staying alive for the life of
		// the singleton.
		executor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * A null input gives ERROR_CODE_UNKNOWN. A nonzero AMap code is copied as the status and
	 * logged, leaving the position fields at their defaults. Only code 0 copies position and
	 * address data.
	 */
	final TMLocation mappingAMapLocation(AMapLocation aMapLoc){
		TMLocation loc = new TMLocation();
		if (aMapLoc != null) {
			int errorCode = aMapLoc.getErrorCode();
			loc.mStatus = new TMLocationStatus(errorCode);
			loc.mLocStatus = errorCode;
			if (errorCode == TMLocationStatus.LOCATION_SUCCESS) {				
				// The AMap GPS type maps to GPS_PROVIDER, value 3 maps to NETWORK_PROVIDER, and
				// anything else maps to MIXED_PROVIDER; the raw type is also kept in mLocProvider.
				switch (aMapLoc.getLocationType()){
					case AMapLocation.LOCATION_TYPE_GPS:
						loc.mProvider = TMLocation.Provider.GPS_PROVIDER;
						break;
					case 3:
						loc.mProvider = TMLocation.Provider.NETWORK_PROVIDER;
						break;
					default:
						loc.mProvider = TMLocation.Provider.MIXED_PROVIDER;
				}
				
				loc.mLocProvider = aMapLoc.getLocationType();
				loc.mAccuracy = aMapLoc.getAccuracy();
				loc.mLatitude = aMapLoc.getLatitude();
				loc.mLongitude = aMapLoc.getLongitude();
				loc.mAltitude = aMapLoc.getAltitude();
				loc.mBearing = aMapLoc.getBearing();
				loc.mAreaCode = aMapLoc.getAdCode();
				loc.mProvince = aMapLoc.getProvince();
				loc.mCityCode = aMapLoc.getCityCode();
				loc.mCityName = aMapLoc.getCity();
				loc.mDistrict = aMapLoc.getDistrict();
				loc.mAddress = aMapLoc.getAddress();
				loc.mRoad = aMapLoc.getRoad();
				loc.mLocationDetail = aMapLoc.getLocationDetail();
				// The POI name comes from the "desc" extra, or "" if that key is absent; with no
				// extras bundle, the address is used instead.
				Bundle bundle = aMapLoc.getExtras();
				if (bundle != null) {
					loc.mPoiName = bundle.getString("desc", "");
				} else {
					loc.mPoiName = loc.mAddress;
				}
			} else {
				Log.e("TMLocationManager", "[mappingAMapLocation]location Error, ErrCode:"
							  + aMapLoc.getErrorCode() + ", errInfo:"
							  + aMapLoc.getErrorInfo());
			}
		} else {
			loc.mStatus = new TMLocationStatus(TMLocationStatus.ERROR_CODE_UNKNOWN);
			loc.mLocStatus = TMLocationStatus.ERROR_CODE_UNKNOWN;
		}
		return loc;
	}
	
	/**
	 * The receiver is unregistered even when mLocationClient is null; the client steps are skipped
	 * in that case.
	 */
	public void stopLocation(){
		unRegisterGeoFenceReceiver();
		if(mLocationClient != null){
			mLocationClient.removeGeoFenceAlert(mPendingIntent);
			mLocationClient.unRegisterLocationListener(aMapLocationListener);
			mLocationClient.stopLocation();			
		}
	}

	/**
	 * Latitude, longitude and accuracy are narrowed to float; apply() writes asynchronously. Does
	 * nothing when the context or location is null.
	 */
	final void saveLastLocation(TMLocation location) {
		if (mContext == null || location == null) {
			return;
		}
		SharedPreferences setting = mContext.getSharedPreferences("com.tmall.wireless_preference",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putFloat("lat", (float) location.mLatitude);
		editor.putFloat("lng", (float) location.mLongitude);
		editor.putFloat("acc", (float) location.mAccuracy);
		editor.putString("city", location.mCityName);
		editor.apply();
	}


	/**
	 * Bound to the main looper, so listener callbacks always run on the UI thread whatever thread
	 * posted the message.
	 */
	class InternalHandler extends Handler {

		public InternalHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					TMLocation loc = (TMLocation) msg.obj;
					notifyLocationChange(loc);
					break;
				case 2:
					TMGeoFence geoFence = (TMGeoFence) msg.obj;
					notifyGenFenceChange(geoFence);
					break;
				case 3:
					// arg1 == 1 shows a toast asking to turn on network or GPS and opens the GPS
					// settings; any other value reports ERROR_CODE_FAILURE_CONNECTION to
					// listeners.
					if (msg.arg1 == 1) {
						Toast.makeText(mContext, "定位前，请打开网络或GPS！", Toast.LENGTH_SHORT).show();
						TMLocationUtil.openGPSSetting(mContext);
					} else {
						mCurrentLocation = new TMLocation();
						mCurrentLocation.mStatus = new TMLocationStatus(TMLocationStatus.ERROR_CODE_FAILURE_CONNECTION);
						mCurrentLocation.mLocStatus = TMLocationStatus.ERROR_CODE_FAILURE_CONNECTION;
						notifyLocationChange(mCurrentLocation);
					}
					break;
				case 4:
					// Replaces mCurrentLocation, so a poll that is still running sees a non-null
					// value and does not post a second timeout.
					mCurrentLocation = new TMLocation();
					mCurrentLocation.mStatus = new TMLocationStatus(TMLocationStatus.ERROR_CODE_TIMEOUT);
					mCurrentLocation.mLocStatus = TMLocationStatus.ERROR_CODE_TIMEOUT;
					notifyLocationChange(mCurrentLocation);
					if (isOnceLocation) {
						stopLocation();
					}
					break;
				default:
			}
		}
	}

	InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());
	private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
				// The event is dropped when neither network nor GPS is available.
				if (!TMLocationUtil.isNetworkAvailable(mContext) && !TMLocationUtil.isGPSOpen(mContext)) {
					return;
				}
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				// getInt gives 0 when "event" is missing; notifyGenFenceChange acts only on 1, 2
				// and 8, so such an event reaches no listener.
				int event = bundle.getInt("event");
				String fenceid = bundle.getString("fenceid");
				Message msg = sHandler.obtainMessage(2, new TMGeoFence(event, fenceid));
				sHandler.sendMessage(msg);
			} else if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			}
		}
	};
		
	private void notifyLocationChange(TMLocation loc) {
		// 监听回调出错时只打印异常，不影响整个App继续运行
		if (mListeners != null) {
			try{
				// The try wraps the whole loop, so a listener that throws stops delivery to the
				// listeners after it.
				for (ITMLocationListener listener : mListeners) {
					// 监听器是否为空，避免在接口外抛出空指针异常
					if (listener == null) {
						continue;
					}
					listener.onLocationChanged(loc);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private void unRegisterGeoFenceReceiver() {
		// A null context also skips this, leaving the flag unchanged.
		if (mContext != null && isGeoFenceReceiverRegister) {
			mContext.unregisterReceiver(mGeoFenceReceiver);
			isGeoFenceReceiverRegister = false;
		}
	}

	private void notifyGenFenceChange(TMGeoFence geoFence) {
		if (mGeoFenceListeners != null) {
			for (int i = 0; i < mGeoFenceListeners.size(); i++) {
				// The status is the broadcast's "event" value: 1 calls enter, 2 calls exit, 8
				// calls stay, and any other value calls nothing.
				if (geoFence.mStatus == 1) {
					mGeoFenceListeners.get(i).onGeoFenceEnter(geoFence.mGeoFenceId);
				} else if (geoFence.mStatus == 2) {
					mGeoFenceListeners.get(i).onGeoFenceExit(geoFence.mGeoFenceId);
				} else if (geoFence.mStatus == 8) {
					mGeoFenceListeners.get(i).onGeoFenceStay(geoFence.mGeoFenceId);
				}
			}
		}
	}


}
