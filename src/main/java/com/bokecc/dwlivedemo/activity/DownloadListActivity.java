/*
 * Lists the .ccr replay archives in the app's external download folder together with any downloads
 * still running, downloads a typed address into that folder, and plays a picked archive offline. A
 * download writes to name.ccr.part and renames it on FINISH. Every downloader callback goes
 * through showProgress or finishDownload, which hop to the UI thread before touching the downloads
 * and progress maps, so those maps are only read and written there. Playing hands the unzip to a
 * single-thread executor, then on the UI thread stops any current replay, resets the video, doc
 * and chat areas and starts DWLiveLocalReplay on the unpacked folder. onDestroy pauses running
 * downloads, shuts the executor down and releases the replay if one was started.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bokecc.ccrobust.utils.FileUtils;
import com.bokecc.download.HdDownloadListener;
import com.bokecc.download.HdDownloader;
import com.bokecc.download.HdHuodeException;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replays downloaded for offline play (each a .ccr archive in the download folder); a replay's address typed
 * in is downloaded there. Picking one unpacks it beside the archive (once) and plays it offline through
 * DWLiveLocalReplay in the replay area of the screen (the replay screen's layout): its video, doc and chat.
 */
public class DownloadListActivity extends Activity {
    private static final String TAG = "DownloadListActivity";
    /**
     * Only files ending in this are listed as playable, and the name without it names the folder
     * an archive unpacks into.
     */
    private static final String REPLAY_SUFFIX = ".ccr";
    /** A download in progress is written under the name with this suffix, and renamed once complete. */
    private static final String PART_SUFFIX = ".part";

    /**
     * Created in onCreate under the app's external files dir; archives, .part files and unpacked
     * folders all sit side by side in it.
     */
    private File downloadDir;
    private ArrayAdapter<String> adapter;
    /** Running downloads and their progress text, by replay file name. */
    private final Map<String, HdDownloader> downloads = new HashMap<>();
    /**
     * An entry exists only while the same name is in downloads; getView appends it to the row,
     * e.g. "a.ccr  42%".
     */
    private final Map<String, String> progress = new HashMap<>();
    private FrameLayout videoContainer;
    private ArrayAdapter<String> chatAdapter;
    /**
     * Set once a replay has been started, so onDestroy releases DWLiveLocalReplay only when this
     * screen used it.
     */
    private boolean playing;
    /** Unpacks the picked archives one at a time, so a replay picked again waits for its unpacking to end. */
    private final ExecutorService unpacker = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list_activity);
        downloadDir = new File(getExternalFilesDir(null), "download");
        downloadDir.mkdirs();

        // A complete archive has no progress entry, so its row shows the bare file name; a running
        // download shows its name plus the progress text.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String name = getItem(position);
                String state = progress.get(name);
                ((android.widget.TextView) view).setText(state == null ? name : name + "  " + state);
                return view;
            }
        };
        ListView items = findViewById(R.id.download_items);
        items.setAdapter(adapter);
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A running download's row reaches play too, which returns early for names still
                // in downloads.
                play(adapter.getItem(position));
            }
        });
        videoContainer = findViewById(R.id.replay_main);
        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.replay_chat)).setAdapter(chatAdapter);
        findViewById(R.id.download_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ((EditText) findViewById(R.id.download_url)).getText().toString().trim();
                // Input that is empty after trimming is ignored.
                if (url.length() > 0) {
                    download(url);
                }
            }
        });
        // Shows archives already on disk from earlier sessions.
        refresh();
    }

    /** Lists the complete replays and the running downloads. */
    private void refresh() {
        // list() returns null when the folder can't be read, and then only the running downloads
        // are shown. Sorting keeps the archive order stable across refreshes.
        String[] names = downloadDir.list();
        adapter.clear();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                // Skips the .part files and the unpacked folders that share the folder.
                if (name.endsWith(REPLAY_SUFFIX)) {
                    adapter.add(name);
                }
            }
        }
        // Running downloads follow the sorted archives, in map order; their .ccr file doesn't
        // exist until completion renames the .part file.
        for (String name : downloads.keySet()) {
            adapter.add(name);
        }
    }

    private void download(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            return;
        }
        if (!name.endsWith(REPLAY_SUFFIX)) {
            name = name + REPLAY_SUFFIX;
        }
        final String fileName = name;
        // A request for a name already downloading, or already on disk as an archive, is dropped,
        // so the same name isn't downloaded twice at once or over a finished file.
        if (downloads.containsKey(fileName) || new File(downloadDir, fileName).exists()) {
            return;
        }
        final File part = new File(downloadDir, fileName + PART_SUFFIX);
        // Writing under the .part name keeps a half-written archive out of refresh, which lists
        // only .ccr names.
        HdDownloader downloader = new HdDownloader(url, part.getPath());
        downloader.setDownloadListener(new HdDownloadListener() {
            @Override
            public void handleProcess(long current, long total, String url) {
                // Percent when the total is known, by integer division (512 of 2048 bytes gives
                // 25%); otherwise the raw byte count, like 512B.
                showProgress(fileName, total > 0 ? current * 100 / total + "%" : current + "B");
            }

            @Override
            public void handleStatus(String url, int status) {
                // Other statuses are ignored. On FINISH the .part file becomes the archive before
                // finishDownload posts its refresh, so that refresh finds it on disk.
                if (status == HdDownloader.FINISH) {
                    part.renameTo(new File(downloadDir, fileName));
                    finishDownload(fileName);
                }
            }

            @Override
            public void handleException(HdHuodeException e, int status, String url) {
                Log.e(TAG, "download " + fileName + ": " + e.getMessage());
                // A failed or cancelled download leaves no partial file in the folder; dropping
                // the entry removes its row.
                part.delete();
                finishDownload(fileName);
            }

            @Override
            public void handleCancel(String url) {
                part.delete();
                finishDownload(fileName);
            }
        });
        downloads.put(fileName, downloader);
        // The "0%" entry shows at once in the refreshed list, before any progress callback
        // arrives.
        progress.put(fileName, "0%");
        refresh();
        downloader.start();
    }

    private void showProgress(final String name, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops progress that lands after finishDownload removed the name, so a finished
                // row doesn't regain a stale percentage.
                if (downloads.containsKey(name)) {
                    progress.put(name, text);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void finishDownload(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing both entries and then refreshing rebuilds the list: a finished download
                // reappears as a plain archive name, and a failed one disappears.
                downloads.remove(name);
                progress.remove(name);
                refresh();
            }
        });
    }

    /** Plays a complete replay: unpacked once (off the UI thread) into the folder named after it, then read from there. */
    private void play(final String name) {
        // A name still downloading has no archive to unpack yet.
        if (downloads.containsKey(name)) {
            return;
        }
        // The unpack folder is the archive name minus .ccr, e.g. lesson1.ccr unpacks into
        // download/lesson1.
        final File dir = new File(downloadDir, name.substring(0, name.length() - REPLAY_SUFFIX.length()));
        unpacker.execute(new Runnable() {
            @Override
            public void run() {
                // An existing folder counts as already unpacked, so each archive is unzipped once.
                // A failed unzip deletes the partial folder, so the next pick retries instead of
                // playing it.
                if (!dir.isDirectory()) {
                    try {
                        FileUtils.unzipFile(new File(downloadDir, name).getPath(), dir.getPath());
                    } catch (IOException e) {
                        FileUtils.delete(dir);
                        showError(name + ": " + e.getMessage());
                        return;
                    }
                }
                // Views and the replay are set up on the UI thread; the activity may have been
                // destroyed while the unzip ran, hence the check below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        DWLiveLocalReplay replay = DWLiveLocalReplay.getInstance();
                        // A replay already playing is stopped, so start() loads the picked one instead of resuming it.
                        replay.stop();
                        // Clears the previous replay's video and chat; the new video arrives later
                        // through onPlayBackStreamViewPrepared.
                        videoContainer.removeAllViews();
                        chatAdapter.clear();
                        ViewGroup docContainer = findViewById(R.id.replay_small);
                        docContainer.removeAllViews();
                        // A fresh DocView for each replay, handed to setReplayParams together with
                        // the listener and the unpacked folder path.
                        DocView docView = new DocView(DownloadListActivity.this);
                        docContainer.addView(docView);
                        replay.setReplayParams(replayListener, docView, dir.getPath());
                        replay.start(DownloadListActivity.this);
                        playing = true;
                    }
                });
            }
        });
    }

    /**
     * Callable from any thread: it logs at once and shows the toast on the UI thread.
     */
    private void showError(final String message) {
        Log.e(TAG, message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownloadListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each view change from these callbacks is posted to the UI thread before it touches a view.
     */
    private final DWLiveLocalReplayListener replayListener = new DWLiveLocalReplayListener() {
        @Override
        public void onPlayBackStreamViewPrepared(final HDMediaView view) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces any earlier video view, so one video fills the area.
                    videoContainer.removeAllViews();
                    videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        }

        @Override
        public void onChatMessage(final TreeSet<ReplayChatMsg> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and refilled from the given set on every call, in the
                    // set's order; rows read name：content, e.g. 小明：老师好.
                    chatAdapter.clear();
                    for (ReplayChatMsg message : messages) {
                        chatAdapter.add(message.getUserName() + "：" + message.getContent());
                    }
                }
            });
        }

        @Override
        public void onException(DWLiveException e) {
            showError(e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        for (HdDownloader downloader : downloads.values()) {
            downloader.pause();
        }
        // shutdown still runs an unzip already queued, but its UI step returns early once
        // isDestroyed() is true.
        unpacker.shutdown();
        // Releases the shared replay instance only if this screen started one.
        if (playing) {
            DWLiveLocalReplay.getInstance().onDestroy();
        }
        super.onDestroy();
    }
}
