/*
 * Gives a cubic Bezier interpolator with fixed control points, for eased animation timing.
 */
package com.ss.lark.signinsdk.util.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class InterpolatorUtil {
    //贝塞尔曲线插值器
    public static Interpolator getBezierInterpolator(){
        return PathInterpolatorCompat.create(0.32f,0.94f,0.6f,1);
    }
}
