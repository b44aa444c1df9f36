package com.solsaren.ideacolor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Short view animations used across the app. Each one is a view Animation (so clearAnimation()
 * stops it) that writes the real view properties (alpha, translation, scale, rotation, width),
 * starting from their current values, so the end state stays after the animation.
 * A cleared animation does not call its end listener.
 */
public class QuickAnim {

    /**
     * In milliseconds.
     */
    private static final long DEFAULT_DURATION = 300;

    /** End listener for QuickAnim methods; only onAnimationEnd needs to be written. */
    public static abstract class OnAnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** Animation with a step applied per frame and an action run at its end, before the listener. */
    private static abstract class StepAnimation extends Animation {
        /**
         * Once set, it is never reset. Each public method builds a new instance, so a cleared
         * animation stays silent.
         */
        private boolean cancelled;
        private Runnable endAction;

        abstract void step(float t);

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            step(interpolatedTime);
        }

        public void detach() {
            // Called by View.clearAnimation(); an animation stopped before its end stays silent.
            if (hasStarted() && !hasEnded()) {
                cancelled = true;
            }
            // This call comes after the flag is set, so any end callback it triggers returns early
            // at the cancelled check.
            super.cancel();
        }

        void start(View v, long duration, Runnable endAction, final OnAnimationEndListener l) {
            this.endAction = endAction;
            setDuration(duration);
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (l != null) l.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // On a cleared run the end action is skipped too. A cleared fadeOut, for
                    // example, leaves the view visible at partial alpha.
                    if (cancelled) return;
                    if (StepAnimation.this.endAction != null) StepAnimation.this.endAction.run();
                    if (l != null) l.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (l != null) l.onAnimationRepeat(animation);
                }
            });
            v.startAnimation(this);
        }
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    public static void fadeIn(View v, OnAnimationEndListener l) {
        fadeIn(v, DEFAULT_DURATION, 1f, l);
    }

    /** Makes the view visible and fades it from transparent to toAlpha. */
    public static void fadeIn(final View v, long duration, final float toAlpha, OnAnimationEndListener l) {
        // Alpha is zeroed before the view turns visible, so it never shows at full alpha for a
        // frame.
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setAlpha(lerp(0f, toAlpha, t));
            }
        }.start(v, duration, null, l);
    }

    public static void fadeOut(View v, boolean gone, OnAnimationEndListener l) {
        fadeOut(v, DEFAULT_DURATION, gone, l);
    }

    /** Fades the view out, then hides it (GONE or INVISIBLE) and gives it back full alpha. */
    public static void fadeOut(final View v, long duration, final boolean gone, OnAnimationEndListener l) {
        // Starts from the current alpha: a half-faded view covers the shorter range in the full
        // duration.
        final float fromAlpha = v.getAlpha();
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setAlpha(lerp(fromAlpha, 0f, t));
            }
        }.start(v, duration, new Runnable() {
            @Override
            public void run() {
                v.setVisibility(gone ? View.GONE : View.INVISIBLE);
                // Restores full alpha so a later setVisibility(VISIBLE) shows the view fully.
                v.setAlpha(1f);
            }
        }, l);
    }

    /** Slides translationY to toTranslationY while alpha goes to toAlpha. */
    public static void slideYAxisTo(final View v, long duration, final float toTranslationY, final float toAlpha, OnAnimationEndListener l) {
        final float fromY = v.getTranslationY();
        final float fromAlpha = v.getAlpha();
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setTranslationY(lerp(fromY, toTranslationY, t));
                v.setAlpha(lerp(fromAlpha, toAlpha, t));
            }
        }.start(v, duration, null, l);
    }

    /** Slides translationX and translationY to the targets while alpha goes to toAlpha. */
    public static void slideXYAxisTo(final View v, long duration, final float toX, final float toY, final float toAlpha, OnAnimationEndListener l) {
        final float fromX = v.getTranslationX();
        final float fromY = v.getTranslationY();
        final float fromAlpha = v.getAlpha();
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setTranslationX(lerp(fromX, toX, t));
                v.setTranslationY(lerp(fromY, toY, t));
                v.setAlpha(lerp(fromAlpha, toAlpha, t));
            }
        }.start(v, duration, null, l);
    }

    /** Slides translationX to the target; with fade the view also fades in from transparent. */
    public static void slideInXAxisTo(final View v, long duration, final float toTranslationX, final boolean fade, OnAnimationEndListener l) {
        final float fromX = v.getTranslationX();
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setTranslationX(lerp(fromX, toTranslationX, t));
                // Alpha runs from 0 to 1 whatever its value was before the call.
                if (fade) v.setAlpha(t);
            }
        }.start(v, duration, null, l);
    }

    /** Moves the view (its top-left corner) to the given point on screen. */
    public static void transitionToXY(final View v, int[] screenXY, long duration, OnAnimationEndListener l) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        final float fromX = v.getTranslationX();
        final float fromY = v.getTranslationY();
        // getLocationOnScreen already includes the current translation, so the screen offset is
        // added to it. Example: translationX 10, screen x 100, target 160 gives toX 70.
        final float toX = fromX + screenXY[0] - location[0];
        final float toY = fromY + screenXY[1] - location[1];
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setTranslationX(lerp(fromX, toX, t));
                v.setTranslationY(lerp(fromY, toY, t));
            }
        }.start(v, duration, null, l);
    }

    /** Calls the listener after duration ms, unless the view's animation is cleared first. */
    public static void delay(View v, long duration, OnAnimationEndListener l) {
        // Empty step: this is only a timer tied to the view, cancelled by clearAnimation.
        new StepAnimation() {
            @Override
            void step(float t) {
            }
        }.start(v, duration, null, l);
    }

    public static void scale(final View v, final float toScale, OnAnimationEndListener l) {
        final float fromX = v.getScaleX();
        final float fromY = v.getScaleY();
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setScaleX(lerp(fromX, toScale, t));
                v.setScaleY(lerp(fromY, toScale, t));
            }
        }.start(v, DEFAULT_DURATION, null, l);
    }

    public static void scaleAndFade(View v, long duration, float toScaleX, float toScaleY, float toAlpha, OnAnimationEndListener l) {
        scaleAndFade(v, duration, toScaleX, toScaleY, v.getTranslationX(), v.getTranslationY(), toAlpha, 0, l);
    }

    /**
     * Animates scale, translation and alpha to the targets; repeatCount -1 repeats forever
     * (restarting from the start values).
     */
    public static void scaleAndFade(final View v, long duration, final float toScaleX, final float toScaleY,
                                    final float toTranslationX, final float toTranslationY, final float toAlpha,
                                    int repeatCount, OnAnimationEndListener l) {
        final float fromScaleX = v.getScaleX();
        final float fromScaleY = v.getScaleY();
        final float fromX = v.getTranslationX();
        final float fromY = v.getTranslationY();
        final float fromAlpha = v.getAlpha();
        // Only a visible target alpha makes the view visible; fading to 0 leaves visibility as it
        // was.
        if (toAlpha > 0) {
            v.setVisibility(View.VISIBLE);
        }
        StepAnimation animation = new StepAnimation() {
            @Override
            void step(float t) {
                v.setScaleX(lerp(fromScaleX, toScaleX, t));
                v.setScaleY(lerp(fromScaleY, toScaleY, t));
                v.setTranslationX(lerp(fromX, toTranslationX, t));
                v.setTranslationY(lerp(fromY, toTranslationY, t));
                v.setAlpha(lerp(fromAlpha, toAlpha, t));
            }
        };
        // 0 runs once. Each repeat jumps back to the start values. With -1 the end never comes, so
        // the listener only fires if the animation is stopped through cancel(); clearAnimation
        // keeps it silent.
        animation.setRepeatCount(repeatCount);
        animation.start(v, duration, null, l);
    }

    /** Turns the view the shorter way round to the absolute angle degree. */
    public static void rotateToDegree(final View v, float degree, long duration, OnAnimationEndListener l) {
        final float from = v.getRotation();
        // Java % keeps the sign of the dividend; adding 540 makes the value positive before the
        // second %, giving a turn in [-180, 180). From 350 to 10: -340 +540 = 200, % 360 = 200,
        // -180 = 20, so to = 370. A difference of exactly 180 turns by -180. Rotation is not
        // normalised and can grow past 360.
        final float to = from + ((((degree - from) % 360f) + 540f) % 360f - 180f);
        new StepAnimation() {
            @Override
            void step(float t) {
                v.setRotation(lerp(from, to, t));
            }
        }.start(v, duration, null, l);
    }

    /** Fades the text out, sets the new text and fades it back in. */
    public static void changeTextWithFade(final TextView v, final String text, long duration, OnAnimationEndListener l) {
        new StepAnimation() {
            @Override
            void step(float t) {
                // Each half maps t to 0..1 with t * 2. The equality check sets the text only on
                // the first frame of the second half.
                if (t < 0.5f) {
                    v.setAlpha(1f - t * 2f);
                } else {
                    if (!text.equals(v.getText().toString())) v.setText(text);
                    v.setAlpha(t * 2f - 1f);
                }
            }
        }.start(v, duration, null, l);
    }

    /**
     * The old text fades out moving by offsetX, then the new text fades in moving to its place
     * from the opposite side.
     */
    public static void changeTextWithXAxisFade(final TextView v, final String text, long duration, final float offsetX, OnAnimationEndListener l) {
        new StepAnimation() {
            @Override
            void step(float t) {
                if (t < 0.5f) {
                    v.setAlpha(1f - t * 2f);
                    v.setTranslationX(offsetX * t * 2f);
                } else {
                    if (!text.equals(v.getText().toString())) v.setText(text);
                    v.setAlpha(t * 2f - 1f);
                    // Example offsetX 40: the first half moves 0 to 40, then the view jumps to -40
                    // and moves back to 0. It ends at 0 whatever translationX was before.
                    v.setTranslationX(-offsetX * (2f - t * 2f));
                }
            }
        }.start(v, duration, null, l);
    }

    /** Shows the view and widens it from 0 to its wrap-content width; with fade it also fades in. */
    public static void expandViewWidth(final View v, long duration, final boolean fade, OnAnimationEndListener l) {
        // UNSPECIFIED in both directions measures the natural width without the parent's limits;
        // that becomes the target width. The view must already have layout params.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int toWidth = v.getMeasuredWidth();
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        // Width is set to 0 before the view is made visible, so it never appears at full width.
        params.width = 0;
        v.setLayoutParams(params);
        v.setVisibility(View.VISIBLE);
        new StepAnimation() {
            @Override
            void step(float t) {
                // At t = 1 the width is exactly toWidth; the end action then switches back to
                // WRAP_CONTENT so later content changes can resize the view.
                params.width = (int) (toWidth * t);
                if (fade) v.setAlpha(t);
                v.requestLayout();
            }
        }.start(v, duration, new Runnable() {
            @Override
            public void run() {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        }, l);
    }

    /**
     * Narrows the view to width 0; with fade it also fades out, with gone it is then set GONE
     * and given back its wrap-content width.
     */
    public static void collapseViewWidth(final View v, long duration, final boolean fade, final boolean gone, OnAnimationEndListener l) {
        // This is 0 before the first layout, and then there is nothing to narrow.
        final int fromWidth = v.getWidth();
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        new StepAnimation() {
            @Override
            void step(float t) {
                params.width = (int) (fromWidth * (1f - t));
                if (fade) v.setAlpha(1f - t);
                v.requestLayout();
            }
        }.start(v, duration, new Runnable() {
            @Override
            public void run() {
                // Without gone, the view keeps width 0 and any reduced alpha, and stays in the
                // layout.
                if (gone) {
                    v.setVisibility(View.GONE);
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    v.setAlpha(1f);
                    v.requestLayout();
                }
            }
        }, l);
    }
}
