/*
 * Walks the live room by simulated touches under native graphics on a 360 x 740 dp portrait
 * configuration. At each step it checks that every shown clickable view or text field has a size,
 * lies within the display and is where a touch on its centre lands. A touch is checked by
 * dispatching DOWN through the window's root, reading ViewGroup's private chain of touch targets
 * by reflection and then cancelling, so no click fires. The room is opened through
 * LivePlayActivityTest.openLiveRoom, and its screens go in that class's SCREENS list, which the
 * @After hook empties.
 */
package com.bokecc.dwlivedemo.activity;

import static com.bokecc.dwlivedemo.activity.LivePlayActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.sdk.mobile.live.DWLive;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The way in by touch on a 360 x 740 dp phone, drawn as the device draws: from the plug-in's login to the live room, its
 * emoji panel, its more dialog and the announcement it opens; every control shown on the way has a size, lies on the
 * screen and gets the touch on its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port")
public class ScreenWalkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void leaveRoom() {
        // Screens are tracked in LivePlayActivityTest.SCREENS, so they are destroyed here just as
        // in that class.
        LivePlayActivityTest.SCREENS.forEach(screen -> screen.pause().stop().destroy());
        LivePlayActivityTest.SCREENS.clear();
        DWLive.getInstance().stop();
    }

    @Test
    public void everyControlOnTheWayFromTheLoginIsShownAndReachedByATouch() throws Exception {
        View room = LivePlayActivityTest.openLiveRoom(LivePlayActivity.class, "LIVE1", "小明", null, () -> { })
                .getWindow().getDecorView();
        // The chat list being shown marks the room as laid out and ready to check.
        waitFor(() -> room.findViewById(R.id.cc_chat_chat_container).isShown());

        // the room as the login opens it on a portrait phone: video above, chat and its input row below
        checkControls(room, room);
        // the emoji button opens the emoji panel under the input row
        touch(room, room.findViewById(R.id.cc_chat_id_push_chat_emoji));
        assertTrue(room.findViewById(R.id.cc_chat_id_emoji_layout).isShown());
        checkControls(room, room);
        // the more button opens the more dialog, a window of its own
        touch(room, room.findViewById(R.id.cc_chat_more_bottom));
        // The more dialog is a separate window, so its root comes from the window manager's list
        // and its touches are dispatched there.
        View dialog = topWindow();
        assertTrue(dialog != room);
        checkControls(dialog, dialog);
        // its first item, the announcement, opens over the chat
        touch(dialog, ((ViewGroup) dialog.findViewById(R.id.more_recyclerview)).getChildAt(0));
        waitFor(() -> topWindow() == room);
        View announcement = room.findViewById(R.id.cc_chat_announce_layout_live);
        assertTrue(announcement.isShown());
        // Only controls inside the announcement are checked, while touches still go through the
        // room's root.
        checkControls(room, announcement);
    }

    /**
     * Each shown control of the layer (a view with a click listener, or a text field) has a size, lies on the screen (a
     * list's row: where its list shows it, or beyond, to scroll to) and is the view a touch on its centre reaches.
     */
    private static void checkControls(View window, View layer) throws Exception {
        // Controls are gathered once before any touch, so each is checked as it was found.
        List<View> controls = new ArrayList<>();
        collect(layer, controls);
        // The display's bounds in pixels, against which every control's on-screen rect must fit.
        Rect screenRect = new Rect(0, 0, window.getResources().getDisplayMetrics().widthPixels,
                window.getResources().getDisplayMetrics().heightPixels);
        for (View control : controls) {
            String name = name(control);
            assertTrue(name + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
            View list = list(control);
            // A row inside a list is judged by its list's bounds, since it may lie past the list's
            // visible part, where scrolling reaches it.
            assertTrue(name + " is off the screen", screenRect.contains(onScreen(list == null ? control : list)));
            Rect shown = new Rect();
            // Disabled controls are skipped. A control with no visible part is skipped only inside
            // a list, and one outside a list is still touched.
            if (!control.isEnabled() || !control.getGlobalVisibleRect(shown) && list != null) {
                continue; // a control switched off takes no touch; a row may be scrolled out of its list's sight
            }
            // The touch path is read between DOWN and CANCEL because the target chain exists only
            // while a touch is under way; CANCEL ends the gesture without a click.
            dispatch(window, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_DOWN);
            boolean reached = touchPath(window).contains(control);
            dispatch(window, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_CANCEL);
            assertTrue(name + " is covered", reached);
        }
    }

    /** The list (or other scrolling view) the view lies in, if any. */
    private static View list(View view) {
        // Walks up the parents until one is not a View (the view root) and returns the nearest
        // RecyclerView, AbsListView or ScrollView.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ScrollView) {
                return (View) parent;
            }
        }
        return null;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        // From the top-left corner on screen; for example a 100 x 50 view at (0, 200) gives the
        // rect (0, 200)-(100, 250).
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void collect(View view, List<View> controls) {
        // A view that is not shown skips its whole subtree, since isShown already accounts for
        // hidden ancestors.
        if (!view.isShown()) {
            return;
        }
        // A clickable group and its clickable children are each collected and checked on their
        // own.
        if (view.hasOnClickListeners() || view instanceof EditText) {
            controls.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    /** Taps the control as a finger does: down and up on its centre, through its window. */
    private static void touch(View window, View control) throws Exception {
        Rect shown = new Rect();
        control.getGlobalVisibleRect(shown);
        dispatch(window, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_DOWN);
        dispatch(window, shown.exactCenterX(), shown.exactCenterY(), MotionEvent.ACTION_UP);
        // The main looper runs 300 ms so that work posted by the click happens before the next
        // step.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void dispatch(View window, float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain's pool and goes back to it once dispatched.
        event.recycle();
    }

    /** The views a touch under way went to, from the window down to the one that took it. */
    private static List<View> touchPath(View window) throws Exception {
        // ViewGroup keeps the children that took the current touch in its private
        // mFirstTouchTarget, and each target's child field names the next view down. The loop
        // follows only the first target at each level and stops at a view that is not a ViewGroup
        // or that has no target.
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        List<View> path = new ArrayList<>();
        for (View view = window; view instanceof ViewGroup && first.get(view) != null; ) {
            Object target = first.get(view);
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            view = (View) child.get(target);
            path.add(view);
        }
        return path;
    }

    /** The root view of the window shown last. */
    @SuppressWarnings("unchecked")
    private static View topWindow() throws Exception {
        // WindowManagerGlobal's private mViews lists each added window's root in order, so the
        // last entry is the newest window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        return roots.get(roots.size() - 1);
    }

    private static String name(View view) {
        // Names the control in failure messages by its resource entry name, or by its class name
        // when it has no id.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
