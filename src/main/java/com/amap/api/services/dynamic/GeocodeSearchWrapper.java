/*
 * Forwards geocoding and reverse geocoding calls for IGeocodeSearch to one delegate built from the
 * context. The blocking calls return the delegate's result, or null when there is no delegate, and
 * let its AMapException through; the Asyn calls return void, so nothing comes back from them
 * through this class. Each method first calls Exist.b with 1 or 0 from Exist.a.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.interfaces.IGeocodeSearch;
import com.amap.api.services.proguard.al;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public final class GeocodeSearchWrapper implements IGeocodeSearch {

	private IGeocodeSearch delegate;

	public GeocodeSearchWrapper(Context context) {
		delegate = new al(context);
	}

	public RegeocodeAddress getFromLocation(RegeocodeQuery query)
			throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.getFromLocation(query) : null;
	}

	/**
	 * Returns the delegate's list as it is, or null when the delegate is absent, so callers that
	 * iterate it must check for null.
	 */
	public List<GeocodeAddress> getFromLocationName(GeocodeQuery query)
			throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.getFromLocationName(query) : null;
	}

	public void setOnGeocodeSearchListener(
			GeocodeSearch.OnGeocodeSearchListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setOnGeocodeSearchListener(listener);
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.getFromLocationAsyn(query);
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.getFromLocationNameAsyn(query);
	}

}
