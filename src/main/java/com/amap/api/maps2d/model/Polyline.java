/*
 * Wraps a PolylineDelegate and exposes the line's points, width, color, z-index, visibility,
 * geodesic and dotted-line settings by forwarding each call to it. Most methods catch
 * RemoteException from the delegate, log it through ErrorLogger with the class and method name,
 * and rethrow it wrapped in the unchecked RuntimeRemoteException, so callers never handle a
 * checked exception. When the delegate is null, setters do nothing and getters return defaults: an
 * empty id, null points, zero for numbers and false for flags. Equality and hash code are also
 * taken from the delegate.
 */
package com.amap.api.maps2d.model;

import android.os.RemoteException;

import com.amap.api.mapcore2d.ErrorLogger;
import com.amap.api.mapcore2d.PolylineDelegate;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class Polyline {

    /** The delegate */
    private final PolylineDelegate delegate;

    /**
     * 构造函数
     */
    public Polyline(PolylineDelegate newDelegate) {
        // No null check here, so a Polyline can exist without a delegate and then acts as an inert
        // line.
        delegate = newDelegate;
    }

    /**
     * 消除此Polyline对象
     */
    public void remove() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.remove();
            }
        } catch (RemoteException e) {
            // The failure is logged first, then rethrown unchecked with the original
            // RemoteException kept as its cause.
            ErrorLogger.log(e, "Polyline", "remove");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 返回Polyline对象的ID
     */
    public String getId() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            // A null delegate yields "" rather than null, so callers can use the id without a null
            // check.
            return delegate == null ? "" : delegate.getId();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getId");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline的经纬度点list
     *
     * @param points 经纬度点list
     */
    public void setPoints(List<LatLng> points) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.setPoints(points);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setPoints");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline的经纬度点list
     */
    public List<LatLng> getPoints() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            // Unlike getId, a missing delegate gives null here, not an empty list.
            return delegate == null ? null : delegate.getPoints();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getPoints");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline的线宽
     *
     * @param width Polyline的线宽
     */
    public void setWidth(float width) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.setWidth(width);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setWidth");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline的线宽
     */
    public float getWidth() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            // Width, color and z-index all fall back to 0 without a delegate, so 0 cannot tell
            // "unset" apart from "no delegate".
            return delegate == null ? 0 : delegate.getWidth();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getWidth");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline的颜色
     *
     * @param color Polyline的颜色
     */
    public void setColor(int color) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.setColor(color);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setColor");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline的颜色
     */
    public int getColor() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            return delegate == null ? 0 : delegate.getColor();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getColor");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline的ZIndex
     *
     * @param zIndex Polyline的zIndex
     */
    public void setZIndex(float zIndex) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.setZIndex(zIndex);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline的zIndex
     *
     * @return Polyline的zIndex.
     */
    public float getZIndex() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            return delegate == null ? 0 : delegate.getZIndex();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "getZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline是否可见
     *
     * @param visible Polyline是否可见,true 可见,false 不可见
     */
    public void setVisible(boolean visible) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            if (delegate != null) {
                delegate.setVisible(visible);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setVisible");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline是否可见
     *
     * @return Polyline是否可见.
     */
    public boolean isVisible() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            return delegate == null ? false : delegate.isVisible();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "isVisible");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置Polyline是否大地曲线。
     *
     * @param geodesic Polyline是否大地曲线 true 连接相邻节点为大地曲线,false 连接相邻节点为直线。
     */
    public void setGeodesic(boolean geodesic) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            // Work is done only when the requested mode differs from the current one; repeating
            // the same value makes no delegate calls.
            if (delegate != null && delegate.isGeodesic() != geodesic) {
                // The points are read before the mode switch and handed back through setPoints
                // afterwards, so the delegate receives them again once the new geodesic setting is
                // in effect. Both calls go through this class's own methods, so any failure in
                // them is already logged and wrapped there; the catch below only sees failures
                // from isGeodesic or setGeodesic. If setPoints fails, the mode has already
                // changed.
                List<LatLng> points = getPoints();
                delegate.setGeodesic(geodesic);
                setPoints(points);
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "setGeodesic");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 获取Polyline是否大地曲线。
     */
    public boolean isGeodesic() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return delegate == null ? false : delegate.isGeodesic();
    }

    /**
     * 设置Polyline是显示虚线
     *
     */
    public void setDottedLine(boolean isDottedLine){
        Exist.mark(Exist.isActive() ? 1 : 0);
        if(delegate != null)
            delegate.setDottedLine(isDottedLine);
    }

    /**
     * polyline是否显示虚线
     */
    public boolean isDottedLine(){
        Exist.mark(Exist.isActive() ? 1 : 0);
        return delegate == null ? false : delegate.isDottedLine();
    }

    @Override
    public boolean equals(Object o) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        if (o instanceof Polyline) {
            try {
                // Two Polylines are equal only when the delegate itself says the other's delegate
                // matches; a Polyline with a null delegate equals nothing, not even itself.
                return delegate != null ? delegate.equalsDelegate(((Polyline) o).delegate) : false;
            } catch (RemoteException e) {
                ErrorLogger.log(e, "Polyline", "equals");
                throw new RuntimeRemoteException(e);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        try {
            // The hash also comes from the delegate, matching equals, which defers to it too; a
            // null delegate hashes to 0.
            return delegate == null ? 0 : delegate.getHashCode();
        } catch (RemoteException e) {
            ErrorLogger.log(e, "Polyline", "hashCode");
            throw new RuntimeRemoteException(e);
        }
    }
}
