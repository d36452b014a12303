/*
 * Adapts bus line searches to IBusLineSearch by forwarding each call to one delegate made from the
 * context and query given to the constructor. Each method calls Exist.b with 1 or 0 from Exist.a,
 * then forwards only if the delegate is non-null; otherwise getters and the blocking search return
 * null and the other methods do nothing.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IBusLineSearch;
import com.amap.api.services.proguard.ah;

import pnf.this_.object.does.not.Exist;

public class BusLineSearchWrapper implements IBusLineSearch {
    /**
     * Set only in the constructor and never replaced, so the query and listener live in the
     * delegate, not here.
     */
    private IBusLineSearch delegate = null;

    public BusLineSearchWrapper(Context context, BusLineQuery query) {
        delegate = new ah(context, query);
    }

    public BusLineResult searchBusLine() throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.searchBusLine() : null;
    }

    public void setOnBusLineSearchListener(BusLineSearch.OnBusLineSearchListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setOnBusLineSearchListener(listener);
    }

    public void searchBusLineAsyn() {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchBusLineAsyn();
    }

    public void setQuery(BusLineQuery query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null) {
            delegate.setQuery(query);
        }
    }

    public BusLineQuery getQuery() {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.getQuery() : null;
    }
}
