/*
 * Watches one DownloadManager download and, on each content change, reads its row and forwards the
 * state to the given handler as a Message. The handler both receives these messages and, through
 * the ContentObserver constructor, is where onChange runs. The what codes are 1 for a percentage
 * in arg1, 2 for the local file path in obj, and 3 for failure, in which case any partial file is
 * deleted first.
 */
package com.zalrerex.sdk.offline.http.downloadManage;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.zalrerex.sdk.offline.http.HtDownloadManager;

import java.io.File;

public class DownloadObserver extends ContentObserver {
    private DownloadManager dm;
    private long downloadId;
    private HtDownloadManager.DownloadHandle handle;
    /**
     * Set after the first successful notification, so the file path is sent only once even if
     * onChange fires again.
     */
    private boolean isDone = false;

    public DownloadObserver(DownloadManager dm, long downloadId, HtDownloadManager.DownloadHandle handle) {
        super(handle);
        this.dm = dm;
        this.downloadId = downloadId;
        this.handle = handle;
        isDone = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each change re-queries the single row for downloadId; if the cursor is null or empty,
        // nothing is sent.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(
                downloadId);
        Cursor cursor = dm.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            // 下载状态
            int status = cursor.getInt(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

            Message msg = new Message();
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    // 1: 下载进度
                    msg.what = 1;
                    double totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The division is floating point because totalSize is a double: 5,242,880 of
                    // 10,485,760 bytes gives 0.5 * 100 = 50.
                    msg.arg1 = (int) (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / totalSize * 100);
                    Log.d("devlog", "percent : " + msg.arg1);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (!isDone) {
                        // COLUMN_LOCAL_URI holds a URI string, so only its path part is sent.
                        Uri uri = Uri.parse(cursor.getString(cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
                        String path = uri.getPath();
                        // 2: 下载完成
                        msg.what = 2;
                        msg.obj = path;
                        isDone = true;
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    //失败的时候将未下载完成的缓存文件删除
                    if (localUri != null) {
                        String localPath = Uri.parse(localUri).getPath();
                        // Falls back to the raw string when the URI has no path part.
                        File file = new File(localPath != null ? localPath : localUri);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // 3: 下载失败
                    msg.what = 3;
                    msg.obj = "failed";
                    break;
                default:
                    break;
            }
            // Sent for every status; for pending, paused or a repeated success, msg keeps what 0
            // and carries no payload.
            handle.sendMessage(msg);
            cursor.close();
        }
    }
}
