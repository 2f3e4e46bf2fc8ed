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

import com.bokecc.download.HdDownloadListener;
import com.bokecc.download.HdDownloader;
import com.bokecc.download.HdHuodeException;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.local2.LocalReplayManager;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The replays downloaded for offline play (each a .ccr archive in the download folder). A replay's address
 * typed in is downloaded there; picking a downloaded one unpacks it beside the archive and plays it through
 * LocalReplayManager: its video and doc.
 */
public class DownloadListActivity extends Activity {
    private static final String TAG = "DownloadListActivity";
    private static final String REPLAY_SUFFIX = ".ccr";
    /** A download in progress is written under the name with this suffix, and renamed once complete. */
    private static final String PART_SUFFIX = ".part";

    private File downloadDir;
    private FrameLayout videoContainer;
    private DocView docView;
    private ArrayAdapter<String> adapter;
    /** Running downloads and their progress text, by replay file name. */
    private final Map<String, HdDownloader> downloads = new HashMap<>();
    private final Map<String, String> progress = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list_activity);
        downloadDir = new File(getExternalFilesDir(null), "download");
        downloadDir.mkdirs();
        videoContainer = findViewById(R.id.download_video);
        docView = new DocView(this);
        ((ViewGroup) findViewById(R.id.download_doc)).addView(docView);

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
        ListView list = findViewById(R.id.download_items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(adapter.getItem(position));
            }
        });
        findViewById(R.id.download_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ((EditText) findViewById(R.id.download_url)).getText().toString().trim();
                if (url.length() > 0) {
                    download(url);
                }
            }
        });
        refresh();
    }

    /** Lists the complete replays and the running downloads. */
    private void refresh() {
        String[] names = downloadDir.list();
        adapter.clear();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(REPLAY_SUFFIX)) {
                    adapter.add(name);
                }
            }
        }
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
        if (downloads.containsKey(fileName) || new File(downloadDir, fileName).exists()) {
            return;
        }
        final File part = new File(downloadDir, fileName + PART_SUFFIX);
        HdDownloader downloader = new HdDownloader(url, part.getPath());
        downloader.setDownloadListener(new HdDownloadListener() {
            @Override
            public void handleProcess(long current, long total, String url) {
                showProgress(fileName, total > 0 ? current * 100 / total + "%" : current + "B");
            }

            @Override
            public void handleStatus(String url, int status) {
                if (status == HdDownloader.FINISH) {
                    part.renameTo(new File(downloadDir, fileName));
                    finishDownload(fileName);
                }
            }

            @Override
            public void handleException(HdHuodeException e, int status, String url) {
                Log.e(TAG, "download " + fileName + ": " + e.getMessage());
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
        progress.put(fileName, "0%");
        refresh();
        downloader.start();
    }

    private void showProgress(final String name, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
                downloads.remove(name);
                progress.remove(name);
                refresh();
            }
        });
    }

    private void play(String name) {
        if (downloads.containsKey(name)) {
            Toast.makeText(this, "下载中，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        File replayDir = new File(downloadDir, name.substring(0, name.length() - REPLAY_SUFFIX.length()));
        if (!replayDir.isDirectory()) {
            try {
                unzip(new File(downloadDir, name), replayDir);
            } catch (IOException e) {
                Log.e(TAG, "unpack " + name + ": " + e);
                Toast.makeText(this, "回放文件无法解压", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        LocalReplayManager replay = LocalReplayManager.getInstance();
        replay.stop();
        videoContainer.removeAllViews();
        replay.setReplayParams(replayListener, docView, replayDir.getPath());
        replay.start(this);
    }

    private static void unzip(File archive, File dir) throws IOException {
        File tmp = new File(dir.getPath() + PART_SUFFIX);
        String root = tmp.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(tmp, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the archive: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot rename " + tmp);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private final DWLiveLocalReplayListener replayListener = new DWLiveLocalReplayListener() {
        @Override
        public void onPlayBackStreamViewPrepared(final HDMediaView view) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoContainer.removeAllViews();
                    videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        }

        @Override
        public void onException(DWLiveException e) {
            Log.e(TAG, "local replay: " + e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        for (HdDownloader downloader : downloads.values()) {
            downloader.pause();
        }
        LocalReplayManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
