/*
 * Forwards share link requests for IShareSearch to one delegate built from the context, for a POI,
 * a location point, a navigation query and bus, driving and walking routes. Each kind has a
 * blocking method that returns the delegate's String, or null when there is no delegate, and an
 * Asyn method that returns void. Every method first calls Exist.b with 1 or 0 from Exist.a, then
 * forwards only when the delegate is non-null.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.IShareSearch;
import com.amap.api.services.proguard.ap;
import com.amap.api.services.share.ShareSearch;

import pnf.this_.object.does.not.Exist;

public class ShareSearchWrapper implements IShareSearch {

	/**
	 * Assigned once in the constructor; the listener set through setOnShareSearchListener is kept
	 * by the delegate, not by this class.
	 */
	private IShareSearch delegate;
	
	public ShareSearchWrapper(Context context) {
		delegate = new ap(context);
	}

	public void setOnShareSearchListener(
			ShareSearch.OnShareSearchListener onShareSearchListener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setOnShareSearchListener(onShareSearchListener);
	}

	/**
	 * An AMapException from the delegate propagates out of this and the other blocking share
	 * methods, as none of them catch it.
	 */
	public String searchPoiShareUrl(PoiItem poiItem) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchPoiShareUrl(poiItem) : null;
	}

	public String searchNaviShareUrl(ShareSearch.ShareNaviQuery query) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchNaviShareUrl(query) : null;
	}

	public String searchLocationShareUrl(LatLonSharePoint point) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchLocationShareUrl(point) : null;
	}

	public String searchBusRouteShareUrl(ShareSearch.ShareBusRouteQuery query) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchBusRouteShareUrl(query) : null;
	}

	public String searchDrivingRouteShareUrl(ShareSearch.ShareDrivingRouteQuery query) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchDrivingRouteShareUrl(query) : null;
	}

	public String searchWalkRouteShareUrl(ShareSearch.ShareWalkRouteQuery query) throws AMapException {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.searchWalkRouteShareUrl(query) : null;
	}

	/**
	 * The Asyn share methods give no value back here; the PoiItem is passed on untouched.
	 */
	public void searchPoiShareUrlAsyn(PoiItem poiItem) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchPoiShareUrlAsyn(poiItem);
	}

	public void searchBusRouteShareUrlAsyn(ShareSearch.ShareBusRouteQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchBusRouteShareUrlAsyn(query);
	}

	public void searchWalkRouteShareUrlAsyn(ShareSearch.ShareWalkRouteQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchWalkRouteShareUrlAsyn(query);
	}

	public void searchDrivingRouteShareUrlAsyn(ShareSearch.ShareDrivingRouteQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchDrivingRouteShareUrlAsyn(query);
	}

	public void searchNaviShareUrlAsyn(ShareSearch.ShareNaviQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchNaviShareUrlAsyn(query);
	}

	/**
	 * Location sharing takes a LatLonSharePoint, passed straight through with no check for null.
	 */
	public void searchLocationShareUrlAsyn(LatLonSharePoint point) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchLocationShareUrlAsyn(point);
	}
}
