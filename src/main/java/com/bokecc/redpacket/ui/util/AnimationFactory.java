/*
 * Builds view animations as static factory methods, each returning a new Animation so callers can
 * start them independently. All four last 300 ms, accelerate through an AccelerateInterpolator and
 * keep their final transformation after ending.
 */
package com.bokecc.redpacket.ui.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    /**
     * Throwing here also blocks creating an instance through reflection.
     */
    private AnimationFactory() {
        throw new UnsupportedOperationException();
    }

    public static Animation getScaleInAnimation() {
        // Scales both axes from 0 to 1 around the view's centre, since the pivots are half of the
        // view's own width and height.
        Animation scaleInAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        scaleInAnimation.setDuration(300);
        scaleInAnimation.setInterpolator(new AccelerateInterpolator());
        scaleInAnimation.setFillEnabled(true);
        // With fill enabled and fill-after set, the end state persists, so after the scale-out the
        // view stays drawn at zero size while keeping its layout space.
        scaleInAnimation.setFillAfter(true);
        return scaleInAnimation;
    }

    public static Animation getScaleOutAnimation() {
        // The reverse of the scale-in, going from full size to 0 around the centre.
        Animation scaleOutAnimation = new ScaleAnimation(1,0,1,0, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        scaleOutAnimation.setDuration(300);
        scaleOutAnimation.setInterpolator(new AccelerateInterpolator());
        scaleOutAnimation.setFillEnabled(true);
        scaleOutAnimation.setFillAfter(true);
        return scaleOutAnimation;
    }

    public static Animation getSlideInFromTopAnimation() {
        // deltas relative to the view's own size
        TranslateAnimation slideInFromTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,-1f, Animation.RELATIVE_TO_SELF,0f);
        // The vertical start of -1 is one view height above its place. For example, a 200 px tall
        // view starts 200 px up and slides down to 0.
        slideInFromTopAnimation.setDuration(300);
        slideInFromTopAnimation.setInterpolator(new AccelerateInterpolator());
        slideInFromTopAnimation.setFillEnabled(true);
        slideInFromTopAnimation.setFillAfter(true);
        return slideInFromTopAnimation;
    }

    public static Animation getSlideInFromBottomAnimation() {
        // deltas relative to the view's own size
        TranslateAnimation slideInFromBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,1f, Animation.RELATIVE_TO_SELF,0f);
        // Starts one view height below its place and slides up to its resting position.
        slideInFromBottomAnimation.setDuration(300);
        slideInFromBottomAnimation.setInterpolator(new AccelerateInterpolator());
        slideInFromBottomAnimation.setFillEnabled(true);
        slideInFromBottomAnimation.setFillAfter(true);
        return slideInFromBottomAnimation;
    }
}
