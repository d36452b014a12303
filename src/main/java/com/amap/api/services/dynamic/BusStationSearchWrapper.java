/*
 * Adapts bus station searches to IBusStationSearch by passing every call to one delegate built in
 * the constructor from the context and the first query. Each method calls Exist.b with 1 or 0 from
 * Exist.a, then forwards only when the delegate is non-null; otherwise getters return null and the
 * rest do nothing.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusStationSearch;
import com.amap.api.services.proguard.ai;

import pnf.this_.object.does.not.Exist;

public class BusStationSearchWrapper implements IBusStationSearch {
    private IBusStationSearch delegate;

    public BusStationSearchWrapper(Context context, BusStationQuery query) {
        delegate = new ai(context, query);
    }

    /**
     * An AMapException from the delegate's blocking search reaches the caller unchanged, since
     * nothing here catches it.
     */
    public BusStationResult searchBusStation() throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.searchBusStation() : null;
    }

    public void setOnBusStationSearchListener(BusStationSearch.OnBusStationSearchListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setOnBusStationSearchListener(listener);
    }

    public void searchBusStationAsyn() {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchBusStationAsyn();
    }

    public void setQuery(BusStationQuery query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null) {
            delegate.setQuery(query);
        }
    }

    public BusStationQuery getQuery() {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.getQuery() : null;
    }
}
