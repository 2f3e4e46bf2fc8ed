/*
 * Starts StandInServer and calls DocSDK.init for SDK version 4.22.0, then idles the main looper
 * until version.conf appears in DP_CACHE_ROOT. It then checks that version 3 was recorded and that
 * the cached zip matches the served file byte for byte. It also checks the online page URL and the
 * local-dp flag that init leaves behind.
 */
package com.bokecc.doc.docsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocSDKTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** init asks the update server for the dp package: a newer version is downloaded and its number kept. */
    @Test
    public void initDownloadsANewerDpPackage() throws Exception {
        DocSDK.init(ApplicationProvider.getApplicationContext(), "4.22.0");
        File version = new File(DocSDK.DP_CACHE_ROOT, "version.conf");
        // Runs up to 200 rounds of 50 ms, about 10 s. If the file never appears, readAllBytes
        // below throws.
        for (int i = 0; i < 200 && !version.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The file's existence is the only signal the test has, so this pause leaves time for
        // writes that may still be under way.
        Thread.sleep(100);
        assertEquals("3", new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/rest/dp/dp-3.zip").toPath()),
                Files.readAllBytes(new File(DocSDK.DP_CACHE_ROOT, Constants.DP_ZIP_NAME).toPath()));
        assertEquals("https://media.example/live/1.0.7/android/dp.html?displayMode=", DocSDK.dpOnlineUrl);
        assertFalse(DocSDK.isUseLocalDp.get());
    }
}
