package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The view a stream is shown in: the player's or renderer's view, centred, with the room's logo over
 * it when the room sets one.
 */
public class HDMediaView extends FrameLayout {
    /** Logo corners as the room settings number them. */
    private static final int[] LOGO_GRAVITY = {
            Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};

    private ImageView logoView;

    public HDMediaView(Context context) {
        super(context);
    }

    @Override
    public void addView(android.view.View child) {
        // The stream view goes under the logo and is centred, so a view sized to the video keeps its place.
        super.addView(child, logoView == null ? -1 : indexOfChild(logoView),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the logo image at a corner: position 1 top left, 2 top right, 3 bottom left, 4 bottom right
     * (anything else: top right).
     */
    public void addLogo(String img, int position) {
        // A null or empty img leaves any earlier logo in place.
        if (img == null || img.isEmpty()) {
            return;
        }
        if (logoView == null) {
            logoView = new ImageView(getContext());
            // Added through super.addView last, so the logo is not centred and sits above stream
            // views.
            super.addView(logoView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Example: position 3 takes LOGO_GRAVITY[2], bottom left; 0 or 5 takes top right.
        int gravity = position >= 1 && position <= 4 ? LOGO_GRAVITY[position - 1] : LOGO_GRAVITY[1];
        ((LayoutParams) logoView.getLayoutParams()).gravity = gravity;
        // The gravity is changed in place on the existing params, so it only shows after a new
        // layout.
        logoView.requestLayout();
        // The application context ties the load to the app's lifecycle, not to one screen's.
        Glide.with(getContext().getApplicationContext()).load(img).into(logoView);
    }
}
