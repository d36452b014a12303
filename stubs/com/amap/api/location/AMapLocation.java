// Stand-in for the AMap location SDK (not served): a fix as the system gave it; address parts stay empty (no geocoding here).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;

    private AMapLocException mException = new AMapLocException(AMapLocException.ERROR_CODE_OK, "success");
    private String mCity = "";
    private String mDistrict = "";
    private String mStreet = "";
    private String mProvince = "";
    private String mCityCode = "";
    private String mAdCode = "";
    private String mAddress = "";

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

    public int getErrorCode() {
        return mException.getErrorCode();
    }

    public String getErrorInfo() {
        return mException.getErrorMessage();
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    /** GPS for a fix of the GPS provider, network otherwise. */
    public int getLocationType() {
        return "gps".equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getRoad() {
        return mStreet;
    }

    public String getLocationDetail() {
        return mException.getErrorMessage();
    }
}
