/*
 * Holds a CameraUpdateDelegate given at construction and returns it to same-package code, since
 * the constructor and getter are package-private.
 */
package com.amap.api.maps2d;

import com.amap.api.mapcore2d.CameraUpdateDelegate;

import pnf.this_.object.does.not.Exist;

/**
 * 定义地图的镜头位置
 * 
 */
public final class CameraUpdate {
	private CameraUpdateDelegate delegate;

	CameraUpdate(final CameraUpdateDelegate updateDelegate) {
		delegate = updateDelegate;
	}

	CameraUpdateDelegate getDelegate() {
		Exist.mark(Exist.check() ? 1 : 0);
		return delegate;
	}
}
