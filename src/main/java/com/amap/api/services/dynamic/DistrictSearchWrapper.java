/*
 * Forwards district search calls for IDistrictSearch to one delegate made from the context, with
 * the query supplied later through setQuery. Each method calls Exist.b with 1 or 0 from Exist.a
 * first, then forwards only when the delegate is non-null, so getQuery returns null otherwise.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.interfaces.IDistrictSearch;
import com.amap.api.services.proguard.ak;

import pnf.this_.object.does.not.Exist;

public class DistrictSearchWrapper implements IDistrictSearch {

	private IDistrictSearch delegate;

	public DistrictSearchWrapper(Context context) {
		delegate = new ak(context);
	}

	public DistrictSearchQuery getQuery() {
		Exist.b(Exist.a() ? 1 : 0);
		return  delegate != null ? delegate.getQuery() : null;
	}

	public void setQuery(DistrictSearchQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setQuery(query);
	}

	public void searchDistrictAsyn() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchDistrictAsyn();
	}

	/**
	 * Forwards to the delegate's searchDistrictAnsy, a separate interface method from
	 * searchDistrictAsyn; each wrapper method calls only its namesake.
	 */
	public void searchDistrictAnsy() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchDistrictAnsy();
	}

	public void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setOnDistrictSearchListener(listener);
	}
}
