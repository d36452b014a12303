/*
 * Interpolates a point along a quadratic Bezier curve for property animations, using the
 * animation's start and end values as endpoints and the point given to the constructor as the
 * fixed control point.
 */
package com.alibaba.wireless.live.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF point1;

    public BezierEvaluator(PointF point1) {
        this.point1 = point1;
    }
    @Override
    public PointF evaluate(float t, PointF point0, PointF point2) {
        float oneMinusT = 1.0F - t;
        PointF point = new PointF();
        // B(t) = (1−t)²·P0 + 2(1−t)t·P1 + t²·P2; at t = 0.5 with x0 = 0, x1 = 100, x2 = 0 this
        // gives x = 50.
        point.x = oneMinusT * oneMinusT * point0.x + 2.0F * oneMinusT * t * point1.x + t * t * point2.x;
        point.y = oneMinusT * oneMinusT * point0.y + 2.0F * oneMinusT * t * point1.y + t * t * point2.y;
        return point;
    }
}
