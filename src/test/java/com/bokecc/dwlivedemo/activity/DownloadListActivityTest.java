/*
 * Runs DownloadListActivity under Robolectric against the local server that StandInServer starts.
 * One test types a replay address, adds it and waits for the finished row. It then picks that row
 * and checks that the replay screen gets a player, a doc view and two chat lines, and that a page
 * image is served over local HTTP. The other test writes a file that is not an archive into the
 * download folder, rebuilds the activity, picks the row and expects an error toast. open() builds
 * a fresh activity for each test, close() tears it down, and waitFor polls while advancing the
 * main looper.
 */
package com.bokecc.dwlivedemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A replay downloaded from the stand-in, picked in the download list and played offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    /**
     * Replaced when a test rebuilds the activity, so close() always tears down the activity that
     * exists at the end.
     */
    private ActivityController<DownloadListActivity> controller;
    private DownloadListActivity list;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any activity sends download or replay requests.
        StandInServer.start();
    }

    @Before
    public void open() {
        DWApplication.getInstance().initWithoutPrivacy(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so its views exist when
        // the test reads them.
        controller = Robolectric.buildActivity(DownloadListActivity.class).setup();
        list = controller.get();
    }

    @After
    public void close() {
        // Pause, stop and destroy follow the lifecycle order that ActivityController expects.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDownloadedReplayPlaysOfflineWithItsDocAndChat() throws Exception {
        ((EditText) list.findViewById(R.id.download_url)).setText("https://replay-res.streaming.example/replay/download/R1.ccr");
        // The download finishes in the background, so the list is polled rather than read at once.
        list.findViewById(R.id.download_add).performClick();
        ListView items = list.findViewById(R.id.download_items);
        // listed as complete: without its progress
        waitFor(() -> items.getCount() == 1 && "R1.ccr".equals(((TextView) items.getAdapter().getView(0, null, items)).getText().toString()));

        // Picks row 0 with no row view and id 0.
        items.performItemClick(null, 0, 0);
        // the pick returns at once: the archive is unpacked off the UI thread, the replay set up after
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.replay_small)).getChildCount());
        ViewGroup video = list.findViewById(R.id.replay_main);
        ListView chat = list.findViewById(R.id.replay_chat);
        // Both parts must hold at once: the player inside replay_main and both chat rows loaded.
        waitFor(() -> video.getChildAt(0) instanceof HDMediaView && chat.getCount() == 2);
        assertEquals("小明：老师好", chat.getItemAtPosition(0));
        assertTrue(((ViewGroup) list.findViewById(R.id.replay_small)).getChildAt(0) instanceof DocView);
        // the doc's page images are served from the unpacked replay
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:3176/image/D1/D1_0.png").openConnection();
        // Fetches page 0 of doc D1 from a local HTTP port and expects a PNG, which shows the
        // unpacked files are being served.
        assertEquals(200, page.getResponseCode());
        assertEquals("image/png", page.getContentType());
    }

    @Test
    public void aBrokenArchiveIsReported() throws Exception {
        // Written into the same download folder under the app's external files dir, with the same
        // extension as a real replay.
        File broken = new File(list.getExternalFilesDir(null), "download/broken.ccr");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a replay".getBytes(StandardCharsets.UTF_8));
        }
        // The running activity has already listed the folder, so a rebuilt one is needed to show
        // the new file; the test then expects it at row 0.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(DownloadListActivity.class).setup();
        list = controller.get();
        ((ListView) list.findViewById(R.id.download_items)).performItemClick(null, 0, 0);
        // The failure is only known after the background unpack, so the toast is awaited.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取对象replayInfosJsonObject失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unlike BooleanSupplier, a Condition may throw checked exceptions, so lambdas can read views
     * and connections directly.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The condition is checked first, so waitFor returns at once if it already holds. Otherwise
     * each round fails with "timed out" once 30 real seconds have passed, then advances the looper
     * clock by 50 ms and runs what is due.
     */
    private static void waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
