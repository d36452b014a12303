/*
 * Tile overlay handle that forwards each operation directly to its TileOverlayDelegate, with no
 * null checks and no exception wrapping. Unlike Polyline, a null delegate is not tolerated: every
 * method except equals given a non-TileOverlay argument dereferences it, so it would throw
 * NullPointerException. Equality and hash code both defer to the delegate, so two TileOverlay
 * handles over matching delegates behave as the same key in hash-based collections.
 */
package com.amap.api.maps2d.model;

import com.amap.api.mapcore2d.TileOverlayDelegate;

import pnf.this_.object.does.not.Exist;

/**
 * AMap瓦片图层类。使用 {@link #remove()} 方法来移除一个瓦片图层。
 */
public final class TileOverlay {

    /**
     * Assigned only in the constructor and never checked for null.
     */
    private TileOverlayDelegate delegate;

    public TileOverlay(TileOverlayDelegate newDelegate) {
        delegate = newDelegate;
    }

    /**
     * 移除TileOverlay
     */
    public void remove() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        delegate.remove();
    }


    /**
     * 清除瓦片图层的缓存。
     */
    public void clearTileCache() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        // Only the cached tiles are dropped; the overlay itself stays on the map, unlike remove.
        delegate.clearTileCache();
    }

    /**
     * 返回TileOverlay对象的ID
     */
    public String getId() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return delegate.getId();
    }

    /**
     * 设置TileOverlay的zIndex.
     *
     * @param zIndex TileOverlay的zIndex
     */
    public void setZIndex(float zIndex) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        delegate.setZIndex(zIndex);
    }

    /**
     * 获取TileOverlay的zIndex.
     */
    public float getZIndex() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return delegate.getZIndex();
    }

    /**
     * 设置TileOverlay是否可见 visible,true 可见,false 不可见
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        delegate.setVisible(visible);
    }


    /**
     * 获取TileOverlay是否可见
     *
     * @return TileOverlay是否可见.
     */
    public boolean isVisible() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        return delegate.isVisible();
    }

    @Override
    public boolean equals(Object o) {
        Exist.mark(Exist.isActive() ? 1 : 0);
        // Anything that is not a TileOverlay, including null, returns false before the delegate is
        // touched.
        if (!(o instanceof TileOverlay)) {
            return false;
        }
        return delegate.equalsDelegate(((TileOverlay) o).delegate);
    }

    @Override
    public int hashCode() {
        Exist.mark(Exist.isActive() ? 1 : 0);
        // Hash is taken from the delegate so it stays in step with equals, which also compares
        // through the delegate.
        return delegate.getHashCode();
    }
}
