/*
 * Downloads one small file synchronously into a directory that mirrors the URL path under the
 * playback storage prefix and playback id. downloadFile derives the file name and relative
 * directory from the URL string and rejects any resulting path outside the prefix directory. It
 * then reads the body into memory with readInputStream and writes it over the local file.
 * downloadFile is static, so it reads no state of the singleton or its listener.
 */
package com.zalrerex.sdk.offline.http;

import android.os.Environment;
import android.util.Log;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SmallFileDownloadHelp {
    private static SmallFileDownloadHelp smallFileDownloadHelp = null;
    private NotifyDownLoadListener notifyDownLoadListener;
    private boolean mIsPause = false;

    private SmallFileDownloadHelp() {

    }

    public static SmallFileDownloadHelp getInstance() {
        if (smallFileDownloadHelp == null) {
            synchronized (SmallFileDownloadHelp.class) {
                if (smallFileDownloadHelp == null) {
                    smallFileDownloadHelp = new SmallFileDownloadHelp();
                }
            }
        }
        return smallFileDownloadHelp;
    }

    /**
     * 下载文件
     *
     * @param uri
     */
    public static void downloadFile(String uri) {
        HttpURLConnection conn = null;
        try {
            Log.e("downloadFile下载简单文件", uri + "");
            String fileName;
            int left = uri.lastIndexOf("?");
            int right = uri.lastIndexOf('/');
            // right is moved past the slash before comparing, so a ? that comes before the last
            // slash is ignored and the whole tail becomes the name.
            if (left > (++right)) {
                fileName = uri.substring(right, left);
            } else {
                fileName = uri.substring(right, uri.length());
            }
            // When ".com" is missing, the path starts at the first slash after the host.
            int domainStart = uri.indexOf(".com");
            if (domainStart >= 0) {
                domainStart += 4;
            } else {
                int hostEnd = uri.indexOf('/', uri.indexOf("//") + 2);
                domainStart = hostEnd >= 0 ? hostEnd : uri.lastIndexOf('/');
            }
            String domain = uri.substring(domainStart, uri.lastIndexOf('/'));
            String dirPath = OfflineConstant.playbackPathPrefix + "/" + OfflineConstant.playbackId + domain;
            File baseDir = new File(OfflineConstant.playbackPathPrefix + "/");
            // Rejects names or segments such as .. that would resolve outside the prefix
            // directory, before any directory is created.
            if (!isInsideDir(baseDir, new File(dirPath + "/" + fileName))) {
                Log.e("下载失败", "uri：" + uri);
                return;
            }
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Storage is checked only after the directories are made; when it is not mounted no
            // request is sent.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return;
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", MtConfig.userAgent);
            conn.connect();
            int fileLength = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File(dir + "/" + fileName);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(0);//设置从那个位置开始写文件
            //对于图片，有的下载不下来
            if (fileName.contains(".png") && fileLength <= 0) {
                return;
            }
            // The body is read into memory and written to the file through raf.
            raf.setLength(0);
            // The truncation above keeps leftover bytes of a longer old file from surviving this
            // write.
            raf.write(readInputStream(is));
            raf.close();
            is.close();
            Log.e("下载成功", "uri：" + uri);
        } catch (MalformedURLException e) {
            // Errors are only logged; the caller gets no result or retry.
            Log.e("SmallFileDownloadHelp", "performPlayError:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("下载失败", "uri：" + uri + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /*
     * 从输入流中获取字节数组
     * @param inputStream
     * @return
     * @throws IOException
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before comparing; the added
        // trailing separator keeps /data/base2/x from matching a base of /data/base.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Buffers the whole body in memory through 1024-byte reads and closes the stream, so memory
     * use grows with file size.
     */
    private static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }


    public void setOnNotifyDownLoadListener(NotifyDownLoadListener notifyDownLoadListener) {
        this.notifyDownLoadListener = notifyDownLoadListener;
    }

    public interface NotifyDownLoadListener {
        void notifyObserver(final DownloadInfoMode vod);
    }
}
