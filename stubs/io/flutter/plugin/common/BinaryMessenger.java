// Stand-in for the Flutter embedding (the host program, not served): channels are delivered in process.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/** The host's end of every channel: it keeps the handler a plug-in sets on each channel name. */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** Delivers a call as Dart would; a channel with no handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            // Flutter replies with getMessage() and a stack trace; here toString() and no details.
            result.error("error", e.toString(), null);
        }
    }

    /** Subscribes to an event channel as Dart's receiveBroadcastStream does; false if nothing listens there. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, sink);
        return true;
    }

    public Iterable<String> eventChannels() {
        return streamHandlers.keySet();
    }
}
