/*
 * Drives the alioss_plugin method channel the way a Flutter app would. Each test attaches a fresh
 * plug-in to its own messenger and calls init against the StandInServer, which is started once for
 * the class. The tests then check token refresh and URL signing, an upload read back over HTTP at
 * its signed URL, and that a missing file answers null. Each call blocks on the main looper until
 * the plug-in answers.
 */
package com.talvitia.alioss_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AliossPluginTest {
    /**
     * A new messenger for each test instance; attach hands it to the plug-in and call sends every
     * method through it.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void attach() {
        Context context = ApplicationProvider.getApplicationContext();
        new AliossPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger, new PlatformViewRegistry()));
        assertEquals(true, call("init", args("endpoint", "http://" + System.getProperty("standin.address"), "bucket", "school")));
    }

    @Test
    public void refreshTokenThenSignUrl() {
        assertEquals(true, call("refreshToken", args("accessKeyId", "id", "accessKeySecret", "secret", "securityToken", "sts")));
        String url = (String) call("signUrl", args("path", "dir/a.png"));
        // The signed URL must carry the path, a signature and the security token given to
        // refreshToken.
        assertTrue(url, url.contains("/dir/a.png?") && url.contains("Signature=") && url.contains("security-token=sts"));
    }

    @Test
    public void signUrlBeforeRefreshTokenIsNull() {
        // Relies on the plug-in attached for this test having been given no credentials yet.
        assertNull(call("signUrl", args("path", "dir/a.png")));
    }

    @Test
    public void uploadedFileIsServedAtItsSignedUrl() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "hello oss".getBytes(StandardCharsets.UTF_8));
        // uploadFile takes its own credentials and answers the object key; no refreshToken
        // precedes the signUrl below, so these credentials are expected to sign it.
        Object key = call("uploadFile", args("accessKeyId", "id", "accessKeySecret", "secret", "securityToken", "sts",
                "filePath", file.getPath(), "ossFileDir", "homework/1.txt"));
        assertEquals("homework/1.txt", key);
        String url = (String) call("signUrl", args("path", "homework/1.txt"));
        // Reads the object back over plain HTTP and compares it byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals("hello oss".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void uploadOfMissingFileAnswersNull() throws Exception {
        Object key = call("uploadFile", args("accessKeyId", "id", "accessKeySecret", "secret", "securityToken", "sts",
                "filePath", "/no/such/file.txt", "ossFileDir", "homework/2.txt"));
        assertNull(key);
    }

    /**
     * Pairs keys with values, e.g. ("path", "dir/a.png") gives {path=dir/a.png}; an odd count
     * throws on the last key.
     */
    private static Map<String, Object> args(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Calls the plug-in through its channel and waits (running the main looper) for the answer. */
    private Object call(String method, Object arguments) {
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        messenger.invokeMethod("alioss_plugin", method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors are kept rather than thrown inside the callback, then rethrown on the
                // test thread at the check below.
                answer[0] = new AssertionError(errorCode + ": " + errorMessage);
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                answer[0] = new AssertionError("not implemented");
                done[0] = true;
            }
        });
        // Runs the main looper 50 ms a round for up to 30 seconds, so that answers posted there
        // get delivered.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!done[0] && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("no answer to " + method, done[0]);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }
}
