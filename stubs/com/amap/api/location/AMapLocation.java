// Stand-in for the AMap location SDK (not served): a fix as the system gave it; address parts stay empty (no geocoding here).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private AMapLocException mException = new AMapLocException(AMapLocException.ERROR_CODE_OK, "success");
    private String mCity = "";
    private String mDistrict = "";
    private String mStreet = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    public void setAMapException(AMapLocException exception) {
        mException = exception;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }
}
