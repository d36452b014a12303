/*
 * One place in the position picker: a name, an address line, its coordinates and a checked flag.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A place in the position picker: name, address line, coordinates, whether it is the chosen one.
 */
public class PositionModel {
    private String name;
    private String detail;
    private double mLatitude;
    private double mLongitude;
    /**
     * Nothing in this class keeps only one place checked; each instance holds just its own flag.
     */
    private boolean isChecked;

    /**
     * Leaves both coordinates at 0.0 and the strings null.
     */
    public PositionModel() {
    }

    /**
     * Takes longitude first and then latitude. For example, new PositionModel(120.1, 30.2) stores
     * longitude 120.1 and latitude 30.2, so swapping the arguments moves the point.
     */
    public PositionModel(double mLongitude, double mLatitude) {
        this.mLongitude = mLongitude;
        this.mLatitude = mLatitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
