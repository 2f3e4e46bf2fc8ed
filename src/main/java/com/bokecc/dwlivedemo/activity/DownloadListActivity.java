package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bokecc.download.HdDownloadListener;
import com.bokecc.download.HdDownloader;
import com.bokecc.download.HdHuodeException;
import com.bokecc.dwlivedemo.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The replays downloaded for offline play (each a .ccr archive in the download folder); a replay's address typed
 * in is downloaded there.
 */
public class DownloadListActivity extends Activity {
    private static final String TAG = "DownloadListActivity";
    private static final String REPLAY_SUFFIX = ".ccr";
    /** A download in progress is written under the name with this suffix, and renamed once complete. */
    private static final String PART_SUFFIX = ".part";

    private File downloadDir;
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
        ((ListView) findViewById(R.id.download_items)).setAdapter(adapter);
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

    @Override
    protected void onDestroy() {
        for (HdDownloader downloader : downloads.values()) {
            downloader.pause();
        }
        super.onDestroy();
    }
}
