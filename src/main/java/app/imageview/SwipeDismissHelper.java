/*
 * Drives a vertical swipe-to-dismiss gesture for one view. A parent forwards events to
 * onInterceptTouch and onTouchEvent, which record the down point, claim downward drags past the
 * touch slop, and move and shrink the view through applyTransform while a velocity tracker
 * collects movement. On release, a fast or long drag also reports onDismiss, and in every swiping
 * case the view is animated back to its start. swipeState runs from idle to swiping to snap-back
 * and back to idle. downX and downY are set only by onInterceptTouch on ACTION_DOWN and are then
 * read by onTouchEvent and the snap-back animation.
 */
package app.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class SwipeDismissHelper {
    private static final int STATE_IDLE = 0;
    private static final int STATE_SWIPING = 1;
    private static final int STATE_SNAP_BACK = 2;

    /**
     * Scaled slop in pixels; a drag must go further than this downward before it counts as a
     * swipe.
     */
    public final int touchSlop;
    /**
     * Fed every event onInterceptTouch sees outside snap-back, including while swiping is
     * disabled.
     */
    public final GestureDetector gestureDetector;

    /**
     * Holds one of the STATE_ constants and is written by both touch handlers and the snap-back
     * callbacks.
     */
    public int swipeState;
    public boolean enabled;
    /**
     * Raw screen coordinates of the last down event, reset to 0 when a snap-back finishes.
     */
    public float downX;
    public float downY;
    /**
     * Created on the first tracked event and recycled once the release velocity has been read.
     */
    public VelocityTracker velocityTracker;
    public SwipeDismissListener dismissListener;
    /**
     * Snap-back length in milliseconds, 250 unless setAnimationDuration changes it.
     */
    public int animationDuration;

    public SwipeDismissHelper(Context context, GestureDetector.OnGestureListener listener) {
        swipeState = STATE_IDLE;
        animationDuration = 250;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, listener);
    }

    public final void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * Units of 1000 give pixels per second, and a positive value means downward motion. Reading
     * also recycles the tracker, so a second call returns 0 until new movement is added.
     */
    public final float getVelocityY() {
        float velocityY = 0F;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityY = velocityTracker.getYVelocity();
            resetVelocityTracker();
        }

        return velocityY;
    }

    /**
     * Animated value runs Y from initY to initTranslateY, and X is placed at the same fraction so
     * the view travels in a straight line. Example: initY 900, initTranslateY 500, animated 700
     * gives fraction (700-500)/(900-500) = 0.5, so X sits halfway between initTranslateX and
     * initX.
     */
    public final void updateSnapBack(float initTranslateY, float initY, float initX, float initTranslateX, View itemIv, ValueAnimator valueAnimator) {
        float dragUpY = (Float) valueAnimator.getAnimatedValue();
        float fraction = (dragUpY - initTranslateY) / (initY - initTranslateY);

        float dragUpX = fraction * (initX - initTranslateX) + initTranslateX;
        applyTransform(itemIv, dragUpX, dragUpY, initTranslateX, initTranslateY);

        // Reaching the start Y means zero offset, so the state is cleared here as well as in the
        // end listener.
        if (floatsEqual(dragUpY, initTranslateY)) {
            downY = 0;
            downX = 0;
            swipeState = STATE_IDLE;
        }
    }

    /**
     * Variant driven by X, used when the release Y equals the start Y and the Y-based fraction
     * would divide by zero; Y then stays at initTranslateY throughout.
     */
    public final void updateSnapBackReversed(float initTranslateX, float initX, float initY, float initTranslateY, View itemIv, ValueAnimator valueAnimator) {
        float dragBackX = (Float) valueAnimator.getAnimatedValue();
        float fraction = (dragBackX - initTranslateX) / (initX - initTranslateX);
        float dragBackY = fraction * (initY - initTranslateY) + initTranslateY;
        applyTransform(itemIv, dragBackX, dragBackY, initTranslateX, initTranslateY);
        if (floatsEqual(dragBackX, initTranslateX)) {
            downY = 0;
            downX = 0;
            swipeState = STATE_IDLE;
        }
    }

    /**
     * The 1e-8 tolerance is far below float precision at pixel magnitudes, so this is effectively
     * an exact comparison.
     */
    public static boolean floatsEqual(float f0, float f1) {
        return Math.abs(f0 - f1) < .00000001;
    }

    // Animates the view back to the point where the touch started.
    public final void animateSnapBack(final View itemIv, final float initX, final float initY, long animateDuration) {
        // The start point becomes the target; since applyTransform subtracts it, arriving there
        // means zero translation and scale 1.
        final float initTranslateX = downX;
        final float initTranslateY = downY;
        ValueAnimator valueAnimator;
        // Y drives the animation when it moved, X only when Y did not, and with no movement on
        // either axis there is nothing to animate, so the state goes straight back to idle.
        if (!floatsEqual(initY, initTranslateY)) {
            valueAnimator = ValueAnimator.ofFloat(initY, initTranslateY);
            valueAnimator.setDuration(animateDuration);
            valueAnimator.addUpdateListener(animation -> updateSnapBack(initTranslateY, initY, initX, initTranslateX, itemIv, animation));
            valueAnimator.addListener(snapBackEndListener());
            valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            valueAnimator.start();
        } else if (!floatsEqual(initX, initTranslateX)) {
            valueAnimator = ValueAnimator.ofFloat(initX, initTranslateX);
            valueAnimator.setDuration(animateDuration);
            valueAnimator.addUpdateListener(animation -> updateSnapBackReversed(initTranslateX, initX, initY, initTranslateY, itemIv, animation));
            valueAnimator.addListener(snapBackEndListener());
            valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            valueAnimator.start();
        } else {
            swipeState = STATE_IDLE;
        }
    }

    // Returns to idle when the snap-back animation ends or is cancelled.
    private AnimatorListenerAdapter snapBackEndListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                downY = 0;
                downX = 0;
                swipeState = STATE_IDLE;
            }
        };
    }

    /**
     * Clearing and recycling returns the tracker to the pool; nulling the field makes the next
     * movement obtain a fresh one.
     */
    public final void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setDismissListener(SwipeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    // Moves the view with the finger and shrinks it while it is dragged downwards.
    public final void applyTransform(View view, float x, float y, float translateX, float translateY) {
        // Translation is the finger's offset from (translateX, translateY).
        float deltaX = x - translateX;
        float deltaY = y - translateY;

        float scale = 1;
        // For a downward offset the scale is 1 - deltaY/height, clamped to [0.3, 1], while the
        // listener gets the unclamped value. Example: height 1000 and deltaY 250 give scale and
        // progress 0.75; deltaY 800 gives progress 0.2 but scale 0.3. Upward or zero offsets keep
        // scale 1 and report nothing.
        if (deltaY > 0) {
            scale = Math.abs(deltaY) * 1.0f / view.getHeight();
            scale = 1 - scale;
            float progress = scale;
            scale = Math.max(scale, 0.3F);
            scale = Math.min(scale, 1);

            if (dismissListener != null) {
                dismissListener.onSwipeProgress(progress);
            }
        }

        view.setTranslationX(deltaX);
        view.setTranslationY(deltaY);

        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Returns true to take the event stream from children. During snap-back it claims every event,
     * so nothing reaches children mid-animation.
     */
    public boolean onInterceptTouch(MotionEvent event, View target) {
        if (target == null) {
            return false;
        }

        if (swipeState == STATE_SNAP_BACK) {
            return true;
        }

        // The gesture detector runs before the enabled check, so its callbacks keep firing while
        // swiping is off.
        gestureDetector.onTouchEvent(event);
        if (!enabled) {
            return false;
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Ancestors are told not to intercept until the drag direction is known.
                target.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a mostly vertical downward drag is claimed, because deltaY keeps its sign.
                // Example with slop 16: 40 down and 10 sideways intercepts, while 40 up or 40 down
                // with 20 sideways does not.
                int deltaX = (int) Math.abs(event.getRawX() - downX);
                int deltaY = (int) (event.getRawY() - downY);

                if (deltaY > touchSlop && deltaX <= touchSlop) {
                    target.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // Any other movement hands interception back to ancestors, letting them handle
                // sideways or upward drags.
                target.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return false;
    }

    /**
     * Returns true only for moves that drag the view; every other event reports false.
     */
    public boolean onTouchEvent(MotionEvent event, View target) {
        if (target == null) {
            return false;
        }

        // Touches are ignored until the snap-back animation returns the state to idle.
        if (swipeState == STATE_SNAP_BACK) {
            return false;
        }

        if (enabled) {
            int deltaY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Down only starts velocity tracking; it relies on onInterceptTouch having
                    // stored the down point for the same event.
                    addVelocityMovement(event);
                    target.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    addVelocityMovement(event);
                    deltaY = (int) (event.getRawY() - downY);
                    // Before a swipe starts, small or upward moves pass through; once swiping,
                    // every move follows the finger, including above the start point.
                    if (deltaY <= touchSlop && swipeState != STATE_SWIPING) {
                        return false;
                    }

                    target.getParent().requestDisallowInterceptTouchEvent(true);
                    swipeState = STATE_SWIPING;
                    applyTransform(target, event.getRawX(), event.getRawY(), downX, downY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    target.getParent().requestDisallowInterceptTouchEvent(false);

                    if (swipeState == STATE_SWIPING) {
                        final float upX = event.getRawX();
                        final float upY = event.getRawY();
                        // Positive velocity is downward, so an upward fling never counts toward
                        // dismissal.
                        float velocityY = getVelocityY();
                        // A fast fling or a drag past a quarter of the height counts as a dismiss.
                        if (velocityY >= 1000.0F
                                || upY - downY > target.getHeight() / 4F) {
                            // Both branches snap the view back; the dismiss branch also notifies
                            // the listener after starting the animation. Example: with height 800,
                            // a drag over 200 pixels or a velocity of at least 1000 pixels per
                            // second dismisses.
                            swipeState = STATE_SNAP_BACK;
                            animateSnapBack(target, upX, upY, animationDuration);

                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        } else {
                            swipeState = STATE_SNAP_BACK;
                            animateSnapBack(target, upX, upY, animationDuration);
                        }
                    }

                    return false;
            }
        }

        return false;
    }

    /**
     * While false, onInterceptTouch only feeds the gesture detector and onTouchEvent returns
     * false, so no swipe can start.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }
}
