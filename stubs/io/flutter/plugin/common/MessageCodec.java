// Stand-in for the Flutter embedding (the host program, not served): in process, messages are passed as objects.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
