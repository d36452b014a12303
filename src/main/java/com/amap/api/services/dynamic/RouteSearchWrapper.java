/*
 * Forwards route planning for IRouteSearch to one delegate built from the context, for walking,
 * bus and driving routes. Each mode has a blocking method that returns the delegate's result and
 * lets its AMapException through, and an Asyn method that returns void. Every method first calls
 * Exist.b with 1 or 0 from Exist.a, then forwards only when the delegate is non-null.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IRouteSearch;
import com.amap.api.services.proguard.ao;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import pnf.this_.object.does.not.Exist;

public class RouteSearchWrapper implements IRouteSearch {
    /**
     * Created once in the constructor; route queries are never stored here but passed on with each
     * call.
     */
    private IRouteSearch delegate;

    public RouteSearchWrapper(Context context) {
        delegate = new ao(context);
    }

    public void setRouteSearchListener(RouteSearch.OnRouteSearchListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setRouteSearchListener(listener);
    }

    /**
     * Returns null when the delegate is null, so callers cannot tell that case from a null result
     * coming from the delegate.
     */
    public WalkRouteResult calculateWalkRoute(RouteSearch.WalkRouteQuery query) throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.calculateWalkRoute(query) : null;
    }

    public void calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.calculateWalkRouteAsyn(query);
    }

    public BusRouteResult calculateBusRoute(RouteSearch.BusRouteQuery query) throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.calculateBusRoute(query) : null;
    }

    public void calculateBusRouteAsyn(RouteSearch.BusRouteQuery query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.calculateBusRouteAsyn(query);
    }

    public DriveRouteResult calculateDriveRoute(RouteSearch.DriveRouteQuery query) throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.calculateDriveRoute(query) : null;
    }

    public void calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.calculateDriveRouteAsyn(query);
    }
}
