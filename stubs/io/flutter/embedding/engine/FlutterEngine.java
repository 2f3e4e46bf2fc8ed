// Stand-in for the Flutter embedding (the host program, not served): an engine is a messenger with its navigation channel.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final NavigationChannel navigationChannel = new NavigationChannel(messenger);

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }
}
