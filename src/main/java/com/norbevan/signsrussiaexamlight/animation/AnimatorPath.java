/*
 * Collects, in the order added, the points an animation passes through: moveTo adds a
 * straight-line target, curveTo a Bezier one. getPoints returns the live list itself.
 */
package com.norbevan.signsrussiaexamlight.animation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The points an ObjectAnimator passes through with PathEvaluator.
 */
public class AnimatorPath {
    private final List<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return points;
    }
}
