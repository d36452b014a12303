/*
 * Forwards weather searches for IWeatherSearch to one delegate built from the context; the query
 * is set and read back through the delegate, and the search is offered only in its Asyn form. Each
 * method calls Exist.b with 1 or 0 from Exist.a, then forwards only when the delegate is non-null,
 * so getQuery returns null otherwise.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.interfaces.IWeatherSearch;
import com.amap.api.services.proguard.aq;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

import pnf.this_.object.does.not.Exist;

public class WeatherSearchWrapper implements IWeatherSearch {
	private IWeatherSearch delegate = null;
	public WeatherSearchWrapper(Context context) {
		delegate = new aq(context);
	}
	public WeatherSearchQuery getQuery() {
		Exist.b(Exist.a() ? 1 : 0);
		return delegate != null ? delegate.getQuery() : null;
	}

	public void setQuery(WeatherSearchQuery query) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setQuery(query);
	}
	
	public void searchWeatherAsyn() {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.searchWeatherAsyn();
	}

	public void setOnWeatherSearchListener(WeatherSearch.OnWeatherSearchListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (delegate != null)
			delegate.setOnWeatherSearchListener(listener);
	}
	
}
