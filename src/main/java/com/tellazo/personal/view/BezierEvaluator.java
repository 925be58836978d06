/*
 * Animator evaluator that moves a PointF along a quadratic Bézier curve through three control
 * points fixed at construction. The animator's start and end values are not read, so the path
 * comes only from the stored points.
 */
package com.tellazo.personal.view;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BezierEvaluator implements TypeEvaluator<PointF>{
    private PointF[] points ;
    public BezierEvaluator(PointF... points){
        if(points.length != 3){
            throw new IllegalArgumentException("只演示三次方贝赛尔曲线");
        }
        this.points = points;
    }
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float t = fraction;
        float one_t = 1 - fraction;

        PointF P0 = points[0];
        PointF P1 = points[1];
        PointF P2 = points[2];
        // At fraction 0.5 the weights are 0.25, 0.5 and 0.25, so x = 0.25*P0.x + 0.5*P1.x +
        // 0.25*P2.x, and y is built the same way.
        float x = (float) (P0.x * Math.pow(one_t,2) + 2*P1.x*t*Math.pow(one_t,1) + P2.x * Math.pow(t,2));
        float y = (float) (P0.y * Math.pow(one_t,2) + 2*P1.y*t*Math.pow(one_t,1) + P2.y * Math.pow(t,2));
        PointF pointF = new PointF(x,y);

        return pointF;
    }
}
