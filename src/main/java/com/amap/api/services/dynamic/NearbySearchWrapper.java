/*
 * Forwards nearby search calls for INearbySearch to one delegate built from the context, covering
 * listeners, the user ID, single and automatic uploads, searches and teardown. Each method calls
 * Exist.b with 1 or 0 from Exist.a, then forwards only if the delegate is non-null;
 * searchNearbyInfo returns null otherwise and lets the delegate's AMapException through.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.INearbySearch;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.amap.api.services.proguard.am;

import pnf.this_.object.does.not.Exist;

public class NearbySearchWrapper implements INearbySearch {

	private INearbySearch delegate;
	public NearbySearchWrapper(Context context) {
		delegate = new am(context);
	}
	
	/**
	 * Adding and removing go straight to the delegate, which alone holds the registered listeners;
	 * this class keeps no list of its own.
	 */
	public void addNearbyListener(NearbySearch.NearbyListener nearbyListener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.addNearbyListener(nearbyListener);
	}

	public void removeNearbyListener(NearbySearch.NearbyListener nearbyListener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.removeNearbyListener(nearbyListener);
	}

	public void clearUserInfoAsyn() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.clearUserInfoAsyn();
	}

	public void setUserID(String userID) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setUserID(userID);
	}

	/**
	 * The time argument is handed over unchanged; this class neither checks its range nor knows
	 * its unit.
	 */
	public void startUploadNearbyInfoAuto(UploadInfoCallback uploadInfoCallback, int time) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.startUploadNearbyInfoAuto(uploadInfoCallback, time);
	}

	public void stopUploadNearbyInfoAuto() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.stopUploadNearbyInfoAuto();
	}

	public void uploadNearbyInfoAsyn(UploadInfo info) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.uploadNearbyInfoAsyn(info);
	}

	public void searchNearbyInfoAsyn(NearbySearch.NearbyQuery nearbyQuery) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchNearbyInfoAsyn(nearbyQuery);
	}

	public NearbySearchResult searchNearbyInfo(NearbySearch.NearbyQuery nearbyQuery) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchNearbyInfo(nearbyQuery) : null;
	}

	/**
	 * Forwards destroy but keeps the delegate reference, so later calls still reach the same
	 * delegate after it has been destroyed.
	 */
	public void destroy() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.destroy();
	}

}
