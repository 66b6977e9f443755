/*
 * Turns a touch held near an edge of a ListView into a scroll speed, and starts a ScrollRunnable
 * to apply it. handleTouch drives it all. Each down or move event maps the touch position through
 * computeVelocity, which uses computeEdgeWeight, into targetVelocityX/Y on the shared ScrollState.
 * canScrollInDirection then decides whether a scroll may start. Up and cancel call finishScroll,
 * which records the stop time and value on that ScrollState. The scrolling flag stops a second
 * scroll from starting while one is active.
 */
package com.telmetro.astral;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;

public final class ListAutoScroller implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public boolean enabled;
    public boolean animating;
    public ScrollRunnable scrollRunnable;
    public boolean scrolling;
    public boolean touchDown;
    public boolean scrollStarted;
    public final int scrollDelay;
    public final int edgeType;
    public final float[] edgeRatio = {0.0f, 0.0f};
    public final float[] velocityCap = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] accelerationRatio = {0.0f, 0.0f};
    public final float[] minVelocity = {0.0f, 0.0f};
    public final float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final View view;
    public final ScrollState scrollState = new ScrollState();
    public final ListView listView;

    public ListAutoScroller(ListView listView) {
        this.scrollState.startTime = Long.MIN_VALUE;
        this.scrollState.stopTime = -1L;
        this.scrollState.deltaTime = 0L;
        this.view = listView;
        // Speeds are scaled by screen density and rounded: at density 2, max is (int)(3150.5)/1000
        // = 3.15 and min is (int)(630.5)/1000 = 0.63.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.maxVelocity[0] = ((int) ((density * 1575.0f) + 0.5f)) / 1000.0f;
        this.maxVelocity[1] = ((int) ((density * 1575.0f) + 0.5f)) / 1000.0f;
        this.minVelocity[0] = ((int) ((density * 315.0f) + 0.5f)) / 1000.0f;
        this.minVelocity[1] = ((int) ((density * 315.0f) + 0.5f)) / 1000.0f;
        // Type 1 keeps full weight for a touch past the view edge while a scroll is running; see
        // computeEdgeWeight.
        this.edgeType = 1;
        this.velocityCap[0] = Float.MAX_VALUE;
        this.velocityCap[1] = Float.MAX_VALUE;
        this.edgeRatio[0] = 0.2f;
        this.edgeRatio[1] = 0.2f;
        this.accelerationRatio[0] = 0.001f;
        this.accelerationRatio[1] = 0.001f;
        // The first scroll of a fresh touch waits one tap timeout before it runs.
        this.scrollDelay = TAP_TIMEOUT;
        this.scrollState.rampUpDuration = 500;
        this.scrollState.rampDownDuration = 500;
        this.listView = listView;
    }

    /**
     * Bounds are inclusive, and a value already inside [min, max] passes through unchanged.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    /**
     * Weight is 1 at the edge and falls linearly to 0 at depth edgeSize. With edgeSize = 100 and
     * distance = 25 the weight is 0.75. A zero-size zone returns 0 before dividing.
     */
    public final float computeEdgeWeight(float distance, float edgeSize) {
        if (edgeSize == 0.0f) {
            return 0.0f;
        }
        // For other types, type 2 weights only negative distances, growing as the touch goes
        // further past the edge; any other type yields 0.
        if (edgeType != 0 && edgeType != 1) {
            return (edgeType == 2 && distance < 0.0f) ? distance / (-edgeSize) : 0.0f;
        } else if (distance < edgeSize) {
            if (distance >= 0.0f) {
                return 1.0f - (distance / edgeSize);
            }
            // A negative distance means the touch lies outside the view. Type 1 gives it full
            // weight only once a scroll is already running, so moving outside cannot start one.
            if (this.scrolling && this.edgeType == 1) {
                return 1.0f;
            }
            return 0.0f;
        } else {
            return 0.0f;
        }
    }

    /**
     * The first argument is the touch coordinate on the axis, bound is the touched view's length
     * on it, and valueSize scales the speed. Example on a 1000 px axis at density 2: edgeSize is
     * 0.2*1000 = 200. At y = 950 the near weight is 0 and the far weight is 1 - 50/200 = 0.75,
     * which interpolates to 0.75^2 = 0.5625. Target 0.001*1000 = 1.0 gives 0.5625, which is raised
     * to the 0.63 minimum.
     */
    public final float computeVelocity(float velocity, float bound, float valueSize, int axis) {
        float edgeSize = clamp(this.edgeRatio[axis] * bound, 0.0f, this.velocityCap[axis]);
        float weight0 = computeEdgeWeight(velocity, edgeSize);
        float weight1 = computeEdgeWeight(bound - velocity, edgeSize);
        // A positive diff means the far (bottom or right) edge dominates and gives a positive
        // result. A touch equally deep in both zones cancels to 0.
        float diff = weight1 - weight0;
        float clampedVelocity;
        if (diff < 0.0f) {
            // The interpolator gets a positive fraction and the sign is put back afterwards, since
            // its curve is defined on 0..1.
            clampedVelocity = clamp(-interpolator.getInterpolation(-diff), -1.0f, 1.0f);
        } else {
            clampedVelocity = diff > 0.0f ? clamp(interpolator.getInterpolation(diff), -1.0f, 1.0f) : 0.0f;
        }
        if (clampedVelocity == 0.0f) {
            return 0.0f;
        }
        float velocityScale = this.accelerationRatio[axis];
        float minSpeed = this.minVelocity[axis];
        float maxSpeed = this.maxVelocity[axis];
        float targetVelocity = velocityScale * valueSize;
        // The magnitude is clamped to [minSpeed, maxSpeed] and the sign reapplied, so any nonzero
        // weight moves at least minSpeed.
        return clampedVelocity > 0.0f
                ? clamp(clampedVelocity * targetVelocity, minSpeed, maxSpeed)
                : -clamp(clampedVelocity * (-targetVelocity), minSpeed, maxSpeed);
    }

    public final void finishScroll() {
        // While animating, only the scrolling flag is cleared and the stop state is left as it is.
        if (this.animating) {
            this.scrolling = false;
            return;
        }
        ScrollState state = this.scrollState;
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Time since start is held to [0, rampDownDuration]. With a 500 ms ramp, a start 200 ms
        // ago gives 200 and a start 800 ms ago gives 500.
        int elapsed = (int) (currentTime - state.startTime);
        int fallback = state.rampDownDuration;
        if (elapsed > fallback) {
            elapsed = fallback;
        } else if (elapsed < 0) {
            elapsed = 0;
        }
        state.effectiveRampDown = elapsed;
        // stopValue and stopTime come from the same currentTime reading, so they describe one
        // instant.
        state.stopValue = state.getValueAt(currentTime);
        state.stopTime = currentTime;
    }

    public final boolean canScrollInDirection() {
        // Sign of the vertical target: 1, -1 or 0. A zero velocity gives 0/0 = NaN, which casts to
        // int 0 and returns false.
        int i = (int) (this.scrollState.targetVelocityY / Math.abs(this.scrollState.targetVelocityY));
        Math.abs(this.scrollState.targetVelocityX);
        if (i == 0) {
            return false;
        }
        ListView listView = this.listView;
        int count = listView.getCount();
        if (count == 0) {
            return false;
        }
        int childCount = listView.getChildCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = firstVisiblePosition + childCount;
        if (i > 0) {
            // Downward scrolling is blocked only when the last item is on screen and its bottom
            // fits inside the list height.
            if (lastVisiblePosition >= count && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight()) {
                return false;
            }
            return true;
        } else if (i < 0 && firstVisiblePosition <= 0) {
            View firstChild = listView.getChildAt(0);
            return firstChild.getTop() < 0;
        } else {
            return true;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the list, so normal touch handling goes on.
        handleTouch(view, event);
        return false;
    }

    public final boolean handleTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                finishScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                finishScroll();
                break;
            // A new gesture resets scrollStarted, so its first scroll waits for scrollDelay.
            case MotionEvent.ACTION_DOWN:
                this.touchDown = true;
                this.scrollStarted = false;
                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                // Position and bound come from the view that got the event. Speed scales with the
                // size of the list given to the constructor.
                float velocityX = computeVelocity(motionEvent.getX(), view.getWidth(), this.view.getWidth(), 0);
                float velocityY = computeVelocity(motionEvent.getY(), view.getHeight(), this.view.getHeight(), 1);
                ScrollState scrollState = this.scrollState;
                scrollState.targetVelocityX = velocityX;
                scrollState.targetVelocityY = velocityY;
                // While scrolling is true, later moves only update the target velocities.
                if (!scrolling && canScrollInDirection()) {
                    if (scrollRunnable == null) {
                        // Created on first need and reused for later gestures.
                        scrollRunnable = new ScrollRunnable(4, this);
                    }
                    scrolling = true;
                    animating = true;
                    // Later starts within the same gesture run at once. The first one is posted on
                    // the animation queue after one tap timeout.
                    if (scrollStarted || scrollDelay <= 0) {
                        scrollRunnable.run();
                    } else {
                        WeakHashMap map = ViewTagStore.tags;
                        ViewCompat.postOnAnimationDelayed(this.view, scrollRunnable, scrollDelay);
                    }
                    scrollStarted = true;
                    break;
                }
        }
        // Always false, so this handler never consumes the event.
        return false;
    }
}
