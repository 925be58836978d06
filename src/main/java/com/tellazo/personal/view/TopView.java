/*
 * attach2Window adds a full-window overlay to the activity's decor view. add then places a 30 dp
 * ImageView in it for each flight, loads its picture and drives its translation with a
 * ValueAnimator whose values come from a BezierEvaluator over the three points. When the animation
 * ends the image is removed and the callback runs, so several flights can run at once, each with
 * its own view and animator.
 */
package com.tellazo.personal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellazo.personal.utils.DensityUtil;

/**
 * Transparent overlay over a whole window that plays the fly-to-cart animation: each added
 * AnimationInfo shows an image (a resource or a url) that flies from p0 to p2 on the quadratic
 * Bézier curve through p1, then disappears and calls its callback.
 */
public class TopView extends FrameLayout {

    /**
     * Length of one flight, in milliseconds.
     */
    private static final long DURATION = 600;

    public TopView(Context context) {
        super(context);
        // Not clickable, so touches on the overlay pass to the views beneath it.
        setClickable(false);
    }

    /**
     * Adds an overlay to the activity's window, over its content, and returns it.
     */
    public static TopView attach2Window(Activity activity) {
        TopView topView = new TopView(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Added last to the decor view, so it draws over the content; MATCH_PARENT makes its
        // coordinates match the window's.
        decor.addView(topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return topView;
    }

    public void add(final AnimationInfo info) {
        final ImageView imageView = new ImageView(getContext());
        int size = DensityUtil.dp2px(30);
        addView(imageView, new LayoutParams(size, size));
        // A non-empty url wins over resId; with neither set, the image stays blank but still
        // flies.
        if (!TextUtils.isEmpty(info.url)) {
            Glide.with(getContext()).load(info.url).into(imageView);
        } else if (info.resId != 0) {
            imageView.setImageResource(info.resId);
        }
        // The image is placed at p0 before the first animation frame, so it does not appear at the
        // overlay's top left.
        imageView.setTranslationX(info.p0.x);
        imageView.setTranslationY(info.p0.y);
        // p0 and p2 are the animator's start and end values, and the evaluator gets all three
        // points to trace the curve; p0 is dereferenced just above, so it must be set.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(info.p0, info.p1, info.p2), info.p0, info.p2);
        animator.setDuration(DURATION);
        // The accelerating interpolator makes the image leave p0 slowly and move fastest as it
        // reaches p2.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The point becomes the image's top left corner, as a translation from the
                // overlay's origin, not its centre.
                PointF point = (PointF) animation.getAnimatedValue();
                imageView.setTranslationX(point.x);
                imageView.setTranslationY(point.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view keeps finished images from piling up in the overlay across
                // flights.
                removeView(imageView);
                if (info.callback != null) {
                    info.callback.animationEnd();
                }
            }
        });
        animator.start();
    }

    public interface AnimationCallback {
        void animationEnd();
    }

    /**
     * One flight: the image (resId or url), the start p0, the control point p1 and the end p2, in
     * window coordinates.
     */
    public static class AnimationInfo {
        private AnimationCallback callback;
        private int resId;
        private String url;
        private PointF p0;
        private PointF p1;
        private PointF p2;

        /**
         * Private, so instances can be made only through Builder.
         */
        private AnimationInfo() {
        }

        public static class Builder {
            /**
             * Each Builder fills one instance, and create returns that same object, so setters
             * called after create still change it and a second create returns it again.
             */
            private final AnimationInfo info = new AnimationInfo();

            public Builder callback(AnimationCallback callback) {
                info.callback = callback;
                return this;
            }

            public Builder resId(int resId) {
                info.resId = resId;
                return this;
            }

            public Builder url(String url) {
                info.url = url;
                return this;
            }

            public Builder p0(PointF p0) {
                info.p0 = p0;
                return this;
            }

            public Builder p1(PointF p1) {
                info.p1 = p1;
                return this;
            }

            public Builder p2(PointF p2) {
                info.p2 = p2;
                return this;
            }

            public AnimationInfo create() {
                return info;
            }
        }
    }
}
