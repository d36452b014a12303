/*
 * Wraps the platform LocationManager to deliver location fixes to a single TCMCallback and to
 * reverse-geocode coordinates. registerLocation builds a Criteria, picks the best enabled provider
 * and requests updates on the main thread. Each fix goes to onSuccess. In one-shot mode (looper
 * false), updates are removed after the first fix. stop ends continuous mode. A disabled provider
 * is reported through onError. getAddress works on its own, using only the context.
 */
package com.alibaba.tcms.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.tcms.TCMCallback;
import com.alibaba.tcms.utils.PushLog;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class TCMLocation implements LocationListener {

	private static final String TAG = TCMLocation.class.getSimpleName();
	private Context mContext;
	private LocationManager locationManager;
	/**
	 * MIN_TIME is in milliseconds. A MIN_DISTANCE of 0 metres means updates are not filtered by
	 * how far the device moved.
	 */
	private static final int MIN_TIME = 5000;
	private static final int MIN_DISTANCE = 0;

	/**
	 * When false, onLocationChanged unregisters this listener after delivering a fix, giving a
	 * single-shot request; when true, updates continue until stop.
	 */
	private boolean looper = true;
	private TCMCallback<Location> locationCallback;
	/**
	 * Bound to the main looper so that registration requested from a background thread is moved
	 * onto the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public TCMLocation(Context context, boolean looper,
			TCMCallback<Location> locationCallback) {
		this.mContext = context;
		this.locationCallback = locationCallback;
		this.looper = looper;

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void stop() {
		Exist.b(Exist.a() ? 1 : 0);
		// The flag is cleared as well as unregistering, so any callback still arriving afterwards
		// also removes the listener.
		looper = false;
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location loc) {
		Exist.b(Exist.a() ? 1 : 0);
		if (locationCallback != null)
			locationCallback.onSuccess(loc);

		// The callback runs before removal, so one-shot mode still delivers the fix that ended it.
		if (!looper)
			locationManager.removeUpdates(this);
	}

	/**
	 * 根据经纬度获取地址信息
	 */
	public Address getAddress(double latitude, double longitude) {
		Geocoder gc = new Geocoder(mContext);
		try {
			// At most one result is requested. The method returns null when the geocoder finds
			// nothing or throws, and the exception is only logged.
			List<Address> lstAddress = gc.getFromLocation(latitude, longitude,
					1);
			if (lstAddress != null && lstAddress.size() > 0)
				return lstAddress.get(0);
		} catch (Exception e) {
			PushLog.e(TAG, e);
		}
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Exist.b(Exist.a() ? 1 : 0);
		PushLog.i(TAG, "onStatusChanged: " + "provider" + provider + "---"
				+ "status:" + status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Exist.b(Exist.a() ? 1 : 0);
		PushLog.i(TAG, "onProviderEnable " + "provideEnable " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Exist.b(Exist.a() ? 1 : 0);
		// A disabled provider is reported as error code 1, with the provider name as the message.
		if (locationCallback != null)
			locationCallback.onError(1, provider);
	}

	public void registerLocation(boolean isHighAcuracy) {
		Exist.b(Exist.a() ? 1 : 0);
		final Criteria criteria = getCriteria(isHighAcuracy);

		// On the main thread registration happens synchronously; otherwise it is posted, so this
		// method returns before updates are requested.
		if (Looper.myLooper() == Looper.getMainLooper())
			registerLocation(criteria);
		else {
			handler.post(new Runnable() {
				@Override
				public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
					registerLocation(criteria);
				}
			});
		}
	}

	private void registerLocation(Criteria criteria) {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			// enabledOnly is true, so only enabled providers are considered. A "gps" result is
			// replaced by the network provider. Any exception from lookup or registration is
			// logged and swallowed.
			String provider = locationManager.getBestProvider(criteria, true);
			if ("gps".equals(provider))
				provider = LocationManager.NETWORK_PROVIDER;

			locationManager.requestLocationUpdates(provider, MIN_TIME,
					MIN_DISTANCE, this);
			PushLog.d(TAG, "provider:" + provider);
		} catch (Exception e) {
			PushLog.e(TAG, e);
		}
	}

	private Criteria getCriteria(boolean isHighAcuracy) {
		Exist.b(Exist.a() ? 1 : 0);
		Criteria c = new Criteria();
		// Fine accuracy is set only for high accuracy. Otherwise accuracy stays at the Criteria
		// default, while the remaining requirements apply in both cases.
		if (isHighAcuracy)
			c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(true);
		c.setBearingRequired(true);
		c.setSpeedRequired(true);
		c.setCostAllowed(false);
		c.setPowerRequirement(Criteria.POWER_LOW);
		return c;
	}
}
