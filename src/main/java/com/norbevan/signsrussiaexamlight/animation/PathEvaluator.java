package com.norbevan.signsrussiaexamlight.animation;

import android.animation.TypeEvaluator;

/**
 * Moves from one PathPoint to the next: along the cubic Bezier curve when the end point is a
 * curve, in a straight line otherwise.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        if (!end.mCurve) {
            return PathPoint.moveTo(start.mX + t * (end.mX - start.mX), start.mY + t * (end.mY - start.mY));
        }
        float u = 1 - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        return PathPoint.moveTo(
                a * start.mX + b * end.mControl0X + c * end.mControl1X + d * end.mX,
                a * start.mY + b * end.mControl0Y + c * end.mControl1Y + d * end.mY);
    }
}
