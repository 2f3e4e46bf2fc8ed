/*
 * Drives HdDownloader against files served under /download/ by StandInServer. The first test seeds
 * a temp file with the first 1000 bytes of a sample and expects the download to complete it to
 * exactly the served bytes. It also expects the first progress report's total to equal the full
 * length. The second test points at a file that is not there, allows no reconnects, and expects
 * the response-code error and a PAUSE status. Listener is a no-op base that each test overrides
 * only for the callbacks it needs.
 */
package com.bokecc.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HdDownloaderTest {
    /**
     * The host and port come from the standin.address system property, which must be set before
     * this class loads.
     */
    private static final String BASE = "http://" + System.getProperty("standin.address") + "/download/";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A partly downloaded file is completed from where it stops (a Range request), not fetched again. */
    @Test
    public void resumesFromTheBytesOnDisk() throws Exception {
        byte[] whole = Files.readAllBytes(new File("stubs/server/data/rest/download/replay-sample.txt").toPath());
        File file = File.createTempFile("replay", ".txt");
        // The partial file gives the downloader bytes on disk to resume from, so only the rest of
        // the sample should be requested.
        Files.write(file.toPath(), Arrays.copyOf(whole, 1000));
        // The last block reports FINISH before its progress, so wait for both: FINISH and the first progress.
        CountDownLatch finished = new CountDownLatch(2);
        AtomicReference<long[]> firstProgress = new AtomicReference<>();
        HdDownloader downloader = new HdDownloader(BASE + "replay-sample.txt", file.getPath());
        downloader.setDownloadListener(new Listener() {
            @Override
            public void handleProcess(long downloadedBytes, long totalBytes, String url) {
                // compareAndSet keeps only the first report and counts down once for it. The
                // latch's two counts are therefore FINISH and that first progress report.
                if (firstProgress.compareAndSet(null, new long[]{downloadedBytes, totalBytes})) {
                    finished.countDown();
                }
            }

            @Override
            public void handleStatus(String url, int status) {
                if (status == HdDownloader.FINISH) {
                    finished.countDown();
                }
            }
        });
        downloader.start();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        // Index 1 holds totalBytes. It must equal the whole file's length even though the transfer
        // began at byte 1000.
        assertEquals(whole.length, firstProgress.get()[1]);
    }

    /** An HTTP error with no retries left pauses the download and reports the response-code error. */
    @Test
    public void httpErrorPausesAndReports() throws Exception {
        File file = File.createTempFile("missing", ".txt");
        CountDownLatch reported = new CountDownLatch(1);
        AtomicReference<HdHuodeException> error = new AtomicReference<>();
        HdDownloader downloader = new HdDownloader(BASE + "no-such-record.ccr", file.getPath());
        // With no reconnects, the first HTTP error is final, so the exception is reported without
        // retry rounds.
        downloader.setReconnectLimit(0);
        downloader.setDownloadListener(new Listener() {
            @Override
            public void handleException(HdHuodeException exception, int status, String url) {
                error.set(exception);
                reported.countDown();
            }
        });
        downloader.start();
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals(HdErrorCode.DOWNLOAD_RESPONSECODE_ERROR, error.get().getErrorCode());
        // The status is read after the exception callback has fired and must show the download
        // paused.
        assertEquals(HdDownloader.PAUSE, downloader.getStatus());
    }

    private static class Listener implements HdDownloadListener {
        @Override
        public void handleProcess(long downloadedBytes, long totalBytes, String url) {
        }

        @Override
        public void handleStatus(String url, int status) {
        }

        @Override
        public void handleCancel(String url) {
        }

        @Override
        public void handleException(HdHuodeException exception, int status, String url) {
        }
    }
}
