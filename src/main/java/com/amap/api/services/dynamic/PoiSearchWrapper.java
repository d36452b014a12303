/*
 * Forwards POI searches for IPoiSearch to one delegate built from the context and the first query.
 * Query, search bound and language are all stored through the delegate, so getQuery, getBound and
 * getLanguage read back whatever it holds. Each method calls Exist.b with 1 or 0 from Exist.a,
 * then forwards only when the delegate is non-null, returning null from getters and blocking
 * searches otherwise.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.IPoiSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.proguard.an;

import pnf.this_.object.does.not.Exist;

public class PoiSearchWrapper implements IPoiSearch {
    private IPoiSearch delegate = null;

    public PoiSearchWrapper(Context context, PoiSearch.Query query) {
        delegate = new an(context, query);
    }

    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setOnPoiSearchListener(listener);
    }

    public void setLanguage(String lan) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setLanguage(lan);
    }

    public String getLanguage() {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.getLanguage() : null;
    }

    /**
     * Blocking search; an AMapException from the delegate propagates, since nothing here catches
     * it.
     */
    public PoiResult searchPOI() throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.searchPOI() : null;
    }

    public void searchPOIAsyn() {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchPOIAsyn();
    }

    /**
     * Looks up a single POI by the given id; the id is passed on as it is, with no check for null
     * or empty.
     */
    public PoiItem searchPOIId(String id) throws AMapException {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.searchPOIId(id) : null;
    }

    public void searchPOIIdAsyn(String id) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchPOIIdAsyn(id);
    }

    public void setQuery(PoiSearch.Query query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setQuery(query);
    }

    /**
     * Replaces the bound through the delegate only; nothing here validates it.
     */
    public void setBound(PoiSearch.SearchBound bound) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setBound(bound);
    }

    public PoiSearch.Query getQuery() {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.getQuery() : null;
    }

    public PoiSearch.SearchBound getBound() {
        Exist.b(Exist.a() ? 1 : 0);
        return delegate != null ? delegate.getBound() : null;
    }

}
