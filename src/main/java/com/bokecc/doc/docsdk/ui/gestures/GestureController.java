/*
 * Drives a view's pan and zoom from touches. A GestureDetector moves the State on drags and
 * animates a double-tap zoom, a ScaleGestureDetector scales it on pinches, and restrict clamps
 * zoom and position to the Settings limits. During a pinch the zoom may pass the limits by the
 * overzoom factor; when the fingers lift, an out-of-range state animates back over
 * ANIMATION_MILLIS in steps posted to the view. Every change reaches the OnStateChangeListener.
 * Position bounds apply only once onSizesChanged has given a content width.
 */
package com.bokecc.doc.docsdk.ui.gestures;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns a view's touches into pans and pinch zooms of its State, keeps the state within the
 * settings' zoom range and bounds, and tells the view when the state changes.
 */
public class GestureController {

    /** Told of every change of the state. */
    public interface OnStateChangeListener {
        void onStateChanged(State state);
    }

    /**
     * Length of each state animation, whether a double-tap zoom or a spring back into the limits.
     */
    private static final long ANIMATION_MILLIS = 300L;

    private final View view;
    private final Settings settings = new Settings();
    private final State state = new State();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnStateChangeListener stateListener;

    /**
     * The running animation's start, end and start time; animationEnd is null when none runs,
     * which isAnimating and stepAnimation test.
     */
    private State animationStart;
    private State animationEnd;
    private long animationStartTime;
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            stepAnimation();
        }
    };

    public GestureController(View view) {
        this.view = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch halts any animation, so the finger takes over from the current
                // state.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the finger's move since the last event with the sign reversed,
                // so negating them moves the content with the finger; updateState then clamps it.
                state.translateBy(-distanceX, -distanceY);
                updateState();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!settings.isDoubleTapEnabled() || !settings.isZoomEnabled()) {
                    return false;
                }
                State target = state.copy();
                // Toggles between the fitted zoom and twice it, capped at the max: with min 1 and
                // max 3, a tap at zoom 1.5 animates to 2 and a tap at 2 back to 1, with the tap
                // point passed as the pivot.
                float fit = settings.getMinZoomLimit();
                float zoomed = Math.min(fit * 2f, settings.getMaxZoomLimit());
                target.zoomTo(state.getZoom() < zoomed ? zoomed : fit, e.getX(), e.getY());
                animateStateTo(target);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!settings.isZoomEnabled()) {
                    return false;
                }
                // A pinch may pass the limits by the overzoom factor: with limits 1 to 3 and
                // factor 2, the zoom stays within 0.5 to 6.
                float min = settings.getMinZoomLimit() / settings.getOverzoomFactor();
                float max = settings.getMaxZoomLimit() * settings.getOverzoomFactor();
                float zoom = Math.max(min, Math.min(max, state.getZoom() * detector.getScaleFactor()));
                state.zoomTo(zoom, detector.getFocusX(), detector.getFocusY());
                // Notified without restrict, so the overzoom stays visible until the fingers lift.
                notifyState();
                return true;
            }
        });
    }

    public Settings getSettings() {
        return settings;
    }

    public State getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    /** The view's size (the viewport) and its content's size: the fitted zoom is set at the first measure. */
    public void onSizesChanged(int viewportW, int viewportH, int imageW, int imageH) {
        // True until both the content width and the viewport width are known, so the fitted zoom
        // and origin are set once and later size changes keep the user's state.
        boolean first = settings.getImageW() == 0 || settings.getViewportW() == 0;
        settings.setViewport(viewportW, viewportH);
        settings.setImage(imageW, imageH);
        if (first && imageW > 0 && viewportW > 0) {
            state.set(0f, 0f, settings.getFitZoom());
        }
        updateState();
    }

    public boolean onTouch(MotionEvent event) {
        // Both detectors get every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // An overzoomed or overscrolled state springs back into its limits.
            State limited = state.copy();
            restrict(limited);
            if (!limited.equals(state)) {
                animateStateTo(limited);
            }
        }
        // A pinch in progress counts as handled even when the gesture detector took nothing from
        // this event.
        return handled || scaleDetector.isInProgress();
    }

    /** Applies the current state (within the limits) and tells the listener. */
    public void updateState() {
        restrict(state);
        notifyState();
    }

    public boolean isAnimating() {
        return animationEnd != null;
    }

    /** Moves the state to target (within the limits) over a short animation. */
    public void animateStateTo(State target) {
        State end = target.copy();
        // The end is clamped first, so an animation never settles outside the limits.
        restrict(end);
        animationStart = state.copy();
        animationEnd = end;
        animationStartTime = SystemClock.uptimeMillis();
        // Removing a pending step first keeps a single chain of steps running when a new animation
        // replaces an old one.
        view.removeCallbacks(animationStep);
        view.post(animationStep);
    }

    private void stopAnimation() {
        animationEnd = null;
        view.removeCallbacks(animationStep);
    }

    private void stepAnimation() {
        if (animationEnd == null) {
            return;
        }
        // t rises linearly from 0 to 1 over ANIMATION_MILLIS: 150 ms in, t is 0.5 and a zoom going
        // from 1 to 2 is set to 1.5; x and y move the same way.
        float t = Math.min(1f, (SystemClock.uptimeMillis() - animationStartTime) / (float) ANIMATION_MILLIS);
        state.set(animationStart.getX() + (animationEnd.getX() - animationStart.getX()) * t,
                animationStart.getY() + (animationEnd.getY() - animationStart.getY()) * t,
                animationStart.getZoom() + (animationEnd.getZoom() - animationStart.getZoom()) * t);
        notifyState();
        if (t < 1f) {
            // About one frame later the next step runs; at t = 1 the end state has been set
            // exactly and the animation is cleared.
            view.postDelayed(animationStep, 16L);
        } else {
            animationEnd = null;
        }
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /** Keeps the zoom in range and, with NORMAL bounds, the content over the viewport. */
    private void restrict(State s) {
        float zoom = Math.max(settings.getMinZoomLimit(), Math.min(settings.getMaxZoomLimit(), s.getZoom()));
        if (zoom != s.getZoom()) {
            // An out-of-range zoom is clamped around the viewport centre, not the gesture's focus.
            s.zoomTo(zoom, settings.getViewportW() / 2f, settings.getViewportH() / 2f);
        }
        // Position is bounded only with NORMAL bounds and once the content size is known.
        if (settings.getBoundsType() != Settings.Bounds.NORMAL || settings.getImageW() <= 0) {
            return;
        }
        float x = restrictAxis(s.getX(), settings.getImageW() * s.getZoom(), settings.getViewportW(), settings.getOverscrollX());
        float y = restrictAxis(s.getY(), settings.getImageH() * s.getZoom(), settings.getViewportH(), settings.getOverscrollY());
        s.translateTo(x, y);
    }

    private static float restrictAxis(float pos, float content, float viewport, float overscroll) {
        // Content no larger than the viewport is centred: 600 px in a 1000 px viewport sits at
        // 200.
        if (content <= viewport) {
            return (viewport - content) / 2f;
        }
        // Larger content keeps covering the viewport, give or take overscroll: 1500 px in 1000 px
        // with no overscroll allows positions from -500 to 0.
        return Math.max(viewport - content - overscroll, Math.min(overscroll, pos));
    }
}
