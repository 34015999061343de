package com.norbevan.signsrussiaexamlight.animation;

/**
 * A point of an AnimatorPath: where the path goes, and for a curve the two control points that
 * bend the way there.
 */
public class PathPoint {
    public float mX, mY;
    public float mControl0X, mControl0Y;
    public float mControl1X, mControl1Y;
    public boolean mCurve;

    private PathPoint(float x, float y) {
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(x, y);
    }

    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        PathPoint point = new PathPoint(x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        point.mControl1X = c1X;
        point.mControl1Y = c1Y;
        point.mCurve = true;
        return point;
    }
}
