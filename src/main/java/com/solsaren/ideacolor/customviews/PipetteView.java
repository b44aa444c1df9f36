/*
 * Draws a sampling marker: a disc of the current colour inside a dark-and-white double ring, sized
 * to the smaller side of the view. The disc radius is the ring radius times a fill fraction, which
 * starts at half; setColorSize sets it at once or animates it over 300 ms, and calls the given
 * callback when it is done. setColor only changes the disc paint and redraws.
 */
package com.solsaren.ideacolor.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pipette: a ring centred on the sampled point with a disc of the sampled colour inside it.
 * The disc can be empty, half or fully filled, with or without an animation.
 */
public class PipetteView extends View {

    /**
     * Each value is the disc radius as a fraction of the ring radius.
     */
    public enum ColorSize {
        EMPTY(0f), HALF(0.5f), FULL(1f);

        private final float fill;

        ColorSize(float fill) {
            this.fill = fill;
        }
    }

    public interface OnSetSizeFinish {
        void onFinish();
    }

    private static final long SIZE_ANIMATION_DURATION = 300;

    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fill = ColorSize.HALF.fill;
    private ValueAnimator sizeAnimator;

    public PipetteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        colorPaint.setColor(color);
        invalidate();
    }

    public void setColorSize(ColorSize size, boolean animate, final OnSetSizeFinish onFinish) {
        if (sizeAnimator != null) {
            // A newer request supersedes the running one, whose callback is dropped.
            sizeAnimator.removeAllListeners();
            sizeAnimator.cancel();
        }
        if (!animate) {
            fill = size.fill;
            invalidate();
            // Without animation the callback runs at once, before this method returns.
            if (onFinish != null) {
                onFinish.onFinish();
            }
            return;
        }

        // Starting from the current fill means a superseded animation continues from wherever it
        // stopped, with no jump.
        sizeAnimator = ValueAnimator.ofFloat(fill, size.fill);
        sizeAnimator.setDuration(SIZE_ANIMATION_DURATION);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fill = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onFinish != null) {
                    onFinish.onFinish();
                }
            }
        });
        sizeAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two stroke widths are kept free so the outer ring fits: in a 100x80 view with a 6 px
        // stroke, radius is 28, and the outer ring's outer edge sits at 37, inside the half height
        // of 40.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth() * 2;

        canvas.drawCircle(cx, cy, radius * fill, colorPaint);
        // One paint draws both rings, so its colour is set before each draw.
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius + ringPaint.getStrokeWidth(), ringPaint);
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
