/*
 * Runs the plug-ins under Robolectric from a script of calls and prints everything they answer,
 * emit or show. The run test starts StandInServer and grants permissions. It then builds one
 * activity and shares a single messenger and view registry with every plug-in through one binding.
 * Each script line goes to call, idle or the registry. After every line, new event channels get a
 * printing listener, and any activities started meanwhile are built and described. The main looper
 * advances only in step, so anything a plug-in posts runs only inside the polling loops of call
 * and idle.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app, as Flutter plays it: creates the application and an activity, creates the four
 * plug-ins and attaches each to the engine and to the activity, then reads calls from the file named by the
 * system property example.calls, one a line:
 * <pre>
 *   CHANNEL METHOD [JSON arguments]   a method call; its answer is printed
 *   view VIEW_TYPE ID [JSON]          creates a platform view and prints what it holds
 *   wait MILLISECONDS                 lets the main looper run (events keep arriving)
 *   # ...                             a comment
 * </pre>
 * Every event a plug-in sends on an event channel is printed, and so is every screen a plug-in opens.
 * Started by example/run.sh; the stand-in server in stubs/server is started first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * These classes are loaded by name at run time, so a plug-in left out of the build is reported
     * and skipped instead of failing the compile. Each one needs an accessible no-argument
     * constructor and must implement FlutterPlugin.
     */
    private static final String[] PLUGINS = {
            "com.talvitia.alioss_plugin.AliossPlugin",
            "com.hs.hd_live_plugin.HdLivePlugin",
            "com.bokecc.cc_live_flutter_plugin.CcLiveFlutterPlugin",
            "com.cm.live.flutter_live_plugin.FlutterLivePlugin",
    };

    /**
     * These are granted to the application shadow before any activity exists, so every permission
     * check a plug-in makes reports granted.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO", "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE",
    };

    /**
     * The messenger and the registry are shared by all plug-ins through the one binding built in
     * run. Method calls, event listening and view creation all go through these two objects.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    /**
     * Holds the names of event channels that already have a printing listener. Set.add returns
     * false for a name already present, which keeps a channel from being listened to twice.
     */
    private final Set<String> listening = new HashSet<>();
    /**
     * This field is read through the lambda handed to onAttachedToActivity, so it must be assigned
     * before the plug-ins are attached.
     */
    private Activity activity;
    /** The screen a plug-in opened last, and what it held when last printed. */
    private Activity screen;
    /**
     * Compared after each wait, so a screen is printed again only when its description has
     * changed.
     */
    private String screenHeld;

    @Test
    public void run() throws Exception {
        // Without example.calls the test returns at once and passes, so a plain test run does
        // nothing.
        String calls = System.getProperty("example.calls");
        if (calls == null || calls.isEmpty()) {
            return;
        }
        // The server starts before any plug-in is attached and stops only after the final idle, so
        // it is up for every line of the script.
        StandInServer.start();
        Application application = ApplicationProvider.getApplicationContext();
        // the user grants what the plug-ins ask for
        shadowOf(application).grantPermissions(PERMISSIONS);
        // setup takes the activity through create, start and resume, so plug-ins attach to a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single binding serves every plug-in, so all of them register on the same messenger and
        // registry.
        final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(application, messenger, registry);
        for (String name : PLUGINS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("plugin " + name + ": not in the build, skipped");
                continue;
            }
            // Plug-ins are attached in array order. Only ClassNotFoundException is caught, so an
            // exception from a constructor or from onAttachedToEngine ends the whole run.
            Object plugin = type.getDeclaredConstructor().newInstance();
            ((FlutterPlugin) plugin).onAttachedToEngine(binding);
            // Only ActivityAware plug-ins receive the activity. The lambda reads the field each
            // time it is asked, rather than copying it here.
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
            System.out.println("plugin " + name + ": attached");
        }
        // Channels registered during attach get their listeners before the first script line, so
        // their events are printed from the first call onward.
        listenToNewEventChannels();
        try (BufferedReader in = new BufferedReader(new FileReader(calls))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The split stops at three parts, so JSON arguments may contain spaces. For
                // example, chan m [1, 2] splits into chan, m and [1, 2].
                String[] parts = line.split("\\s+", 3);
                // A wait line must carry a number; without one, parts[1] does not exist and the
                // run ends with an exception.
                if (parts[0].equals("wait")) {
                    idle(Long.parseLong(parts[1]));
                    // After the wait, the last opened screen is described again. It is printed
                    // only if the text differs from the one printed last, so an unchanged screen
                    // is not repeated on every wait.
                    String held = screen == null ? null : describe(screen.getWindow().getDecorView());
                    if (held != null && !held.equals(screenHeld)) {
                        System.out.println("screen now holds: " + (screenHeld = held));
                    }
                } else if (parts[0].equals("view") && parts.length >= 3) {
                    // The third part is split again into the numeric view id and optional JSON
                    // creation arguments. For example, view t 7 {} gives type t, id 7 and an empty
                    // map.
                    String[] rest = parts[2].split("\\s+", 2);
                    PlatformView view = registry.createView(activity, parts[1], Integer.parseInt(rest[0]),
                            rest.length > 1 ? toJava(new JSONTokener(rest[1]).nextValue()) : null);
                    // A null view means no plug-in registered that view type.
                    System.out.println(view == null ? "no view type " + parts[1] : "view " + describe(view.getView()));
                } else {
                    // A line with only a channel sends an empty method name, and a line without
                    // JSON sends null arguments.
                    call(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null);
                }
                // These checks run after every line because a call may register new event channels
                // or start activities.
                listenToNewEventChannels();
                showStartedScreens();
            }
        }
        // A final half second lets events and screens still pending from the last line print
        // before the server stops.
        idle(500);
        StandInServer.stop();
    }

    /**
     * Sends one method call, then polls the looper until one of the three Result callbacks fires
     * or the timeout passes. done is a one-element array because the anonymous Result can capture
     * only effectively final locals, yet it must still flag completion.
     */
    private void call(String channel, String method, Object arguments) {
        final boolean[] done = new boolean[1];
        messenger.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                done[0] = true;
                // JSONObject.wrap turns maps and lists into JSON text, so results print in the
                // notation the script uses; a null result prints as null.
                System.out.println("success: " + JSONObject.wrap(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                done[0] = true;
                System.out.println("error: " + errorCode + " " + errorMessage + (errorDetails == null ? "" : " " + errorDetails));
            }

            @Override
            public void notImplemented() {
                done[0] = true;
                System.out.println("not implemented");
            }
        });
        // The timeout comes from example.timeoutSeconds, defaults to 30 seconds and is measured in
        // wall-clock time.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.getLong("example.timeoutSeconds", 30));
        // Answers posted to the main looper run only inside step, so this loop is what lets them
        // arrive.
        while (!done[0] && System.currentTimeMillis() < deadline) {
            step();
        }
        // After the timeout the script just moves on to the next line; nothing here cancels the
        // call.
        if (!done[0]) {
            System.out.println("no answer yet");
        }
    }

    /**
     * Runs the looper for about millis of wall time in 20 ms steps and checks for started screens
     * after each step, so a screen opened during a wait is built while the wait is still going.
     */
    private void idle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            step();
            showStartedScreens();
        }
    }

    /** Runs the main looper for 20 ms of real time, so that its clock keeps pace with the network and the players. */
    private static void step() {
        // Sleeping first gives background threads, such as network callbacks, real time to make
        // progress before the looper's clock moves on by the same 20 ms.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. While it is set, each later sleep throws at once, so
            // later steps run without the real-time pause.
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /**
     * Gives every event channel not yet seen a listener that prints its events, its errors and its
     * end of stream.
     */
    private void listenToNewEventChannels() {
        // The channel names are copied first, so the loop does not walk the messenger's own
        // collection while listen runs. Channels that appear later are picked up on the next call.
        List<String> channels = new ArrayList<>();
        messenger.eventChannels().forEach(channels::add);
        for (final String channel : channels) {
            if (listening.add(channel)) {
                messenger.listen(channel, null, new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        System.out.println("event " + channel + ": " + JSONObject.wrap(event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("event " + channel + " error: " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void endOfStream() {
                        System.out.println("event " + channel + ": end of stream");
                    }
                });
            }
        }
    }

    /** Android starts the screens a plug-in asks for: build each and print what it holds. */
    private void showStartedScreens() {
        // Drains the application's queue of started activities first, then the host activity's,
        // until both are empty. The || in the loop condition stores whichever intent was found.
        Application application = ApplicationProvider.getApplicationContext();
        for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null
                || (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("screen opened: " + intent.getComponent().getClassName());
            try {
                // asSubclass throws if the named class is not an Activity. That case, a missing
                // class, or a crash while building all land in the catch below.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Each new screen replaces the previous one, so wait reports only on the most
                // recently opened screen.
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("screen holds: " + (screenHeld = describe(screen.getWindow().getDecorView())));
            } catch (Throwable e) {
                System.out.println("screen failed: " + e);
            }
        }
    }

    /**
     * Renders a view tree on one line, depth-first, for example
     * FrameLayout[LinearLayout#content[TextView"Hi"]].
     */
    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        out.append(view.getClass().getSimpleName());
        // A view without an id adds nothing; a view with one adds its resource entry name.
        if (view.getId() != View.NO_ID) {
            try {
                out.append('#').append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.append('#').append(view.getId());
            }
        }
        // Empty text adds nothing, so a blank TextView shows only its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\"").append(((TextView) view).getText()).append("\"");
        }
        // A group with no children prints no brackets, so it looks the same as a plain view.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            out.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (i > 0) {
                    out.append(", ");
                }
                describe(((ViewGroup) view).getChildAt(i), out);
            }
            out.append(']');
        }
    }

    /** JSON as the standard message codec hands it to a plug-in: maps, lists, strings, numbers, booleans. */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            // A HashMap is used, so the key order written in the script is not kept.
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        } else if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json;
    }
}
