/*
 * Forwards cloud search calls for ICloudSearch to one delegate made from the context alone, so no
 * query is held until searchCloudAsyn or searchCloudDetailAsyn passes one. Each method calls
 * Exist.b with 1 or 0 from Exist.a, then forwards only when the delegate is non-null.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.interfaces.ICloudSearch;
import com.amap.api.services.proguard.aj;

import pnf.this_.object.does.not.Exist;

public class CloudSearchWrapper implements ICloudSearch {
    private ICloudSearch delegate;

    public CloudSearchWrapper(Context context) {
        delegate = new aj(context);
    }

    public void setOnCloudSearchListener(CloudSearch.OnCloudSearchListener listener) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.setOnCloudSearchListener(listener);
    }

    public void searchCloudAsyn(CloudSearch.Query query) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchCloudAsyn(query);
    }

    public void searchCloudDetailAsyn(String tableID, String locationID) {
        Exist.b(Exist.a() ? 1 : 0);
        if (delegate != null)
            delegate.searchCloudDetailAsyn(tableID, locationID);
    }
}
