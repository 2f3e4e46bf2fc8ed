/*
 * Maps the web resource URLs of a playback to files in local offline storage and manages those
 * files. getLocalFile is the lookup path. It tries three directory layouts (getSaveFile,
 * getV2SaveFile, getOldSaveFile), then repeats them with the http/https scheme swapped. For
 * non-mp4 URLs it hands the result to checkAndReloadFile, which asks DownLoadManager to fetch a
 * missing file. Each layout builds a path under OfflineConstant.playbackPathPrefix/playbackId,
 * rejects targets whose canonical path leaves that folder, and creates parent directories as a
 * side effect. Other helpers map names to MIME types, delete files and folders, measure free space
 * and store header text for each file.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.utils.MD5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Matches query parameters of the form _=value with any leading ampersands, e.g. "&_=1700";
     * removing them makes URLs that differ only in this parameter map to the same directory.
     */
    private static final Pattern paramPattern = Pattern.compile("&*_=\\w+");
    /**
     * Shared by all calls of checkAndReloadFile; it is recomputed for each missing file and only
     * decides whether error 10001 is sent.
     */
    private static boolean isPlaying;

    /**
     * Picks a MIME type by a substring test on the name, in the order listed; the first hit wins,
     * and null means no known type. name must not be null.
     */
    public static String matchMimeByName(String name) {
        if (name.contains(OfflineConstant.Js_Type)) {
            return OfflineConstant.Js_Mime;
        } else if (name.contains(OfflineConstant.Html_Type)) {
            return OfflineConstant.Html_Mime;
        } else if (name.contains(OfflineConstant.Png_Type)) {
            return OfflineConstant.Png_Mime;
        } else if (name.contains(OfflineConstant.Php_Type)) {
            return OfflineConstant.Php_Mime;
        } else if (name.contains(OfflineConstant.Css_Type)) {
            return OfflineConstant.Css_Mime;
        } else if (name.contains(OfflineConstant.Json_Type)) {
            return OfflineConstant.Json_Mime;
        } else if (name.contains(OfflineConstant.Xml_Tpye)) {
            return OfflineConstant.Xml_Mime;
        } else if (name.contains(OfflineConstant.Mp4_Type)) {
            return OfflineConstant.Mp4_Mime;
        } else if (name.contains(OfflineConstant.Jpg_Type)) {
            return  OfflineConstant.Jpg_Mime;
        }
        return null;
    }

    /**
     * Reverse mapping from MIME to type constant, also by substring with the first hit winning;
     * Mp4 is tested before Html, and two JavaScript MIME strings both map to Js_Type. Returns null
     * when nothing matches.
     */
    public static String matchTypeByMime(String mime) {
        if (mime.contains(OfflineConstant.Js_Mime) || mime.contains(OfflineConstant.Js_Mime_Second)) {
            return OfflineConstant.Js_Type;
        } else if (mime.contains(OfflineConstant.Mp4_Mime)) {
            return OfflineConstant.Mp4_Type;
        } else if (mime.contains(OfflineConstant.Html_Mime)) {
            return OfflineConstant.Html_Type;
        } else if (mime.contains(OfflineConstant.Png_Mime)) {
            return OfflineConstant.Png_Type;
        } else if (mime.contains(OfflineConstant.Php_Mime)) {
            return OfflineConstant.Php_Type;
        } else if (mime.contains(OfflineConstant.Jpg_Mime)) {
            return OfflineConstant.Jpg_Type;
        } else if (mime.contains(OfflineConstant.Css_Mime)) {
            return OfflineConstant.Css_Type;
        } else if (mime.contains(OfflineConstant.Json_Mime)) {
            return OfflineConstant.Json_Type;
        } else if (mime.contains(OfflineConstant.Xml_Mime)) {
            return OfflineConstant.Xml_Tpye;
        }
        return null;
    }

    /**
     * Return true if the url contains one of the accepted hosts.
     * 判断url是否符合规则
     *
     * @param url
     * @return
     */
    public static boolean checkUrlIsAvailable(int playType, String url) {
        // Accepts the listed domains, data: URLs, 192.168. addresses and the loopback address;
        // playType 1 also accepts two IP prefixes. Matching is by plain substring, so the text may
        // appear anywhere in the url.
        if (url.contains(".talk-fun.com")
                || url.contains(".cnzz.com")
                || url.startsWith("data:")
                || url.contains("192.168.")
                || url.contains("127.0.0.1")
                || (playType == 1 && (url.contains("120.132.") || url.contains("14.29.")))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the resolved File, which may be null or may not exist yet; the caller has to check
     * exists().
     */
    public static File hasFileInLocalStore(Context context, String url, String playbackId) {
        return getLocalFile(context, url, playbackId);
    }

    public static File hasFileInLocalStore(Context context, String url) {
        return getLocalFile(context, url);
    }

    /**
     * 根据gurl，取出本地的数据文件
     *
     * @param url
     * @return
     */
    private static File getLocalFile(Context context, String url) {
        return getLocalFile(context, url, OfflineConstant.playbackId);
    }

    private static File getLocalFile(Context context, String url, String playbackId) {
        // Statistics and heartbeat URLs are never looked up on disk, so they get null, as an empty
        // url does.
        if (!TextUtils.isEmpty(url) && !url.contains("q_stat.php") && !url.contains("heartbeat.php") && !url.contains("stats/play.html") && !url.contains("stats.html")) {
            // Each getter may return null (path outside the playback folder) or a File that does
            // not exist; the next layout is tried only in those cases, so the first existing file
            // wins.
            File file = getSaveFile(url, playbackId);
            if (file == null || !file.exists()) {
                file = getV2SaveFile(url, playbackId);
            }

            if (file == null || !file.exists()) {
                file = getOldSaveFile(url, playbackId);
            }

            if (file == null || !file.exists()) {
                // 本地通过URL找不到的情况下，可能是https和http问题
                String tmpUrl = "";
                if (url.contains("https://")){
                    tmpUrl = url.replace("https://", "http://");
                }else if(url.contains("http://")){
                    tmpUrl = url.replace("http://", "https://");
                }else{
                    tmpUrl = url;
                }
                file = getSaveFile(tmpUrl, playbackId);
                if (file == null || !file.exists()) {
                    file = getV2SaveFile(tmpUrl, playbackId);
                }
                if (file == null || !file.exists()) {
                    file = getOldSaveFile(tmpUrl, playbackId);
                }
            }
            // mp4 files are not re-downloaded here; for other types a missing file starts a
            // reload, and the File is returned whether or not it exists.
            if (!url.contains(".mp4")){
                checkAndReloadFile(context, playbackId, file, url);
            }
            return file;
        }
        return null;
    }

    /**
     * 得到本地的存储文件
     *
     * @param aUrl
     * @param playbackId
     * @return
     */
    public static File getSaveFile(String aUrl, String playbackId) {
        if (TextUtils.isEmpty(aUrl)) {
            return null;
        }
        if (aUrl.contains("q_stat.php") || aUrl.contains("heartbeat.php") || aUrl.contains("stats/play.html") || aUrl.contains("stats.html")) {

            return null;
        }
        // fileName is the MD5 of the last path segment without its query, e.g. .../v/1/app.js?x=1
        // hashes "app.js". If the query itself holds a slash, p1 falls after p and the segment
        // runs to the end of the string.
        int p = aUrl.lastIndexOf("?");

        int p1 = aUrl.lastIndexOf('/') + 1;
        String fileName;
        if (p > p1) {
            fileName = MD5Utils.getMd5String(aUrl.substring(p1, p));
        } else {
            fileName = MD5Utils.getMd5String(aUrl.substring(p1, aUrl.length()));
        }
        int startIdx = aUrl.indexOf(".com");
        if (startIdx > -1) {
            startIdx = startIdx + 4;
        } else {
            startIdx = pathStartIndex(aUrl);
        }
        int endIdx = aUrl.lastIndexOf("/");
        if (endIdx == -1) {
            endIdx = aUrl.length();
        }
        String path = aUrl.substring(startIdx, endIdx);
        String dirPath = OfflineConstant.playbackPathPrefix + "/" + playbackId + path;
        String param = "";
        // Only .php and playback.html URLs get an extra directory named by the MD5 of the whole
        // URL, cut at "&sdkVersion" and with the _= parameters removed; for other URLs aUrl is
        // blanked, param stays empty and the file sits directly in dirPath.
        if (aUrl.contains(".php") || aUrl.contains("playback.html")) {
            if (aUrl.contains("&sdkVersion")) {
                aUrl = aUrl.substring(0, aUrl.indexOf("&sdkVersion"));
            }
            Matcher matcher = paramPattern.matcher(aUrl);
            while (matcher.find()) {
                aUrl = aUrl.replace(matcher.group(), "");
            }
        } else {
            aUrl = "";
        }
        if (!TextUtils.isEmpty(aUrl)) {
            param = "/" + MD5Utils.getMd5String(aUrl);
        }
        dirPath = dirPath + param;
        Log.e("File", dirPath);

        File fa = new File(dirPath);
        File target = new File(fa, fileName);
        // Canonical-path check: a url whose segments contain ".." could resolve outside
        // playbackPathPrefix/playbackId, and such targets give null with no directory created.
        if (!isInsideFolder(new File(OfflineConstant.playbackPathPrefix + "/" + playbackId), target)) {
            return null;
        }
        if (!fa.exists()) {
            // Directories are created even for lookups, so a lookup that finds nothing still
            // leaves empty folders.
            fa.mkdirs();
        }
        return target;
    }

    /**
     * 得到本地的存储文件
     *
     * @param aUrl
     * @param playbackId
     * @return
     */
    public static File getV2SaveFile(String aUrl, String playbackId) {
        // Uses the same file name and directory path as getSaveFile, but every URL gets a hashed
        // subdirectory: .php and playback.html URLs are cleaned as they are there, and other URLs
        // only lose their query.
        if (TextUtils.isEmpty(aUrl)) {
            return null;
        }
        if (aUrl.contains("q_stat.php") || aUrl.contains("heartbeat.php") || aUrl.contains("stats/play.html") || aUrl.contains("stats.html")) {
            return null;
        }
        int p = aUrl.lastIndexOf("?");

        int p1 = aUrl.lastIndexOf('/') + 1;
        String fileName;
        if (p > p1) {
            fileName = MD5Utils.getMd5String(aUrl.substring(p1, p));
        } else {
            fileName = MD5Utils.getMd5String(aUrl.substring(p1, aUrl.length()));
        }
        int startIdx = aUrl.indexOf(".com");
        if (startIdx > -1) {
            startIdx = startIdx + 4;
        } else {
            startIdx = pathStartIndex(aUrl);
        }
        int endIdx = aUrl.lastIndexOf("/");
        if (endIdx == -1) {
            endIdx = aUrl.length();
        }
        String path = aUrl.substring(startIdx, endIdx);
        String dirPath = OfflineConstant.playbackPathPrefix + "/" + playbackId + path;
        String param = "";
        if (aUrl.contains(".php") || aUrl.contains("playback.html")) {
            if (aUrl.contains("&sdkVersion")) {
                aUrl = aUrl.substring(0, aUrl.indexOf("&sdkVersion"));
            }
            Matcher matcher = paramPattern.matcher(aUrl);
            while (matcher.find()) {
                aUrl = aUrl.replace(matcher.group(), "");
            }
        } else {
            // p was measured on the full URL, so this drops the query, e.g. .../v.mp4?t=5 keeps
            // .../v.mp4.
            if (p > 0) {
                aUrl = aUrl.substring(0, p);
            }
        }

        // startIdx was measured on the full URL; because the query is cut off after that, the
        // index still points just past the host.
        if (aUrl.contains(".mp4")) {
            // 按原始URL中域名的位置截取
            aUrl = aUrl.substring(startIdx, aUrl.length());
        }

        // For an mp4 the hash input is the path without host and query, e.g. /v/1/v.mp4; other
        // URLs are hashed with scheme and host included.
        param = MD5Utils.getMd5String(aUrl);
        dirPath = dirPath + "/" + param;

        File fa = new File(dirPath);
        File target = new File(fa, fileName);
        if (!isInsideFolder(new File(OfflineConstant.playbackPathPrefix + "/" + playbackId), target)) {
            return null;
        }
        if (!fa.exists()) {
            fa.mkdirs();
        }
        return target;
    }

    /**
     * 得到本地的V1版本存储文件
     *
     * @param aUrl
     * @param playbackId
     * @return
     */
    public static File getOldSaveFile(String aUrl, String playbackId) {
        // V1 layout: the same directory path as getSaveFile, but the file keeps its plain
        // last-segment name, and the only extra directory is the MD5 of an access_token value when
        // one is present.
        if (TextUtils.isEmpty(aUrl)) {
            return null;
        }
        if (aUrl.contains("q_stat.php") || aUrl.contains("heartbeat.php") || aUrl.contains("stats/play.html") || aUrl.contains("stats.html")) {
            return null;
        }
        int p = aUrl.lastIndexOf("?");

        int p1 = aUrl.lastIndexOf('/') + 1;
        String fileName;
        if (p > p1) {
            fileName = aUrl.substring(p1, p);
        } else {
            fileName = aUrl.substring(p1, aUrl.length());
        }
        int startIdx = aUrl.indexOf(".com");
        if (startIdx > -1) {
            startIdx = startIdx + 4;
        } else {
            startIdx = pathStartIndex(aUrl);
        }
        int endIdx = aUrl.lastIndexOf("/");
        if (endIdx == -1) {
            endIdx = aUrl.length();
        }
        String path = aUrl.substring(startIdx, endIdx);
        String dirPath = OfflineConstant.playbackPathPrefix + "/" + playbackId + path;

        // The token runs from after "access_token=" to the last ampersand, or to the end when that
        // ampersand comes earlier: ?access_token=abc&x=1 and ?x=1&access_token=abc both give abc.
        if (aUrl.contains("access_token=")) {
            int ps = aUrl.indexOf("access_token=") + 13;
            int pe = aUrl.lastIndexOf("&");
            String str;
            if (ps > pe) {
                str = aUrl.substring(ps, aUrl.length());
            } else {
                str = aUrl.substring(ps, pe);
            }
            dirPath = dirPath + "/" + MD5Utils.getMd5String(str);
        }

        File fa = new File(dirPath);
        File target = new File(fa, fileName);
        if (!isInsideFolder(new File(OfflineConstant.playbackPathPrefix + "/" + playbackId), target)) {
            return null;
        }
        if (!fa.exists()) {
            fa.mkdirs();
        }
        return target;
    }

    private static int pathStartIndex(String aUrl) {
        int scheme = aUrl.indexOf("://");
        int slash = scheme > -1 ? aUrl.indexOf('/', scheme + 3) : -1;
        return slash > -1 ? slash : 0;
    }

    /**
     * True when target resolves, after symlinks and ".." are canonicalized, to base or to
     * something below it; appending the separator keeps a sibling such as id12 from matching base
     * id1. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除本地下载文件
     *
     * @param url 删除的url地址
     * @return
     */
    public static boolean hasFileAndDelete(String url, String playId) {
        // Chooses a branch by which configured host the url contains; a url that contains none of
        // them returns false without touching the disk.
        if (url.contains(OfflineConstant.networkHost)) {
            return deleteFile(url, OfflineConstant.networkHost, playId);
        } else if (url.contains(OfflineConstant.localWebsite)) {
            return deleteFile(url, OfflineConstant.localWebsite, playId);
        } else if (url.contains(OfflineConstant.rootFolder)) {
            return deleteFile(url, OfflineConstant.rootFolder, playId);
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param url
     * @param host
     * @return
     */
    public static boolean deleteFile(String url, String host, String playId) {
        // Only the getSaveFile layout is consulted; returns true when a file was found there and
        // delete was requested.
        File file = getSaveFile(url, playId);
        if (file != null && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        if (dir == null) return false;

        File rootFile = new File(dir);
        if (!rootFile.exists()) {//目录不存在退出
            return false;
        }
        // The folder is first renamed to dir plus the current time in milliseconds, then emptied
        // and deleted under that name; subfolders are deleted recursively in the same way.
        File deleteFile = new File(dir + System.currentTimeMillis());//新建重命名删除目录，防止目录被占用
        rootFile.renameTo(deleteFile);
        if (deleteFile.isDirectory()) {
            // 获取目录下子文件
            File[] files = deleteFile.listFiles();
            // 遍历该目录下的文件对象
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {// 判断子目录是否存在子目录,如果是删除子目录下得文件
                    deleteDirectory(f.getAbsolutePath());
                } else {
                    // 删除子目录
                    f.delete();
                }
            }
        }
        deleteFile.delete();// 删除空目录
        // Returns false only for a null or missing dir.
        return true;
    }

    /**
     * 检查文件路径可用大小
     *
     * @return
     */
    public static long getSDCardAvailSize() {
        long avialSize = 0;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sd = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sd.getPath());
            // Free bytes are block size times available blocks, e.g. 4096 × 250000 =
            // 1,024,000,000; the result is 0 when external storage is not mounted.
            long blockSize = statFs.getBlockSize();
            long availSize = statFs.getAvailableBlocks();
            avialSize = blockSize * availSize;
        }
        return avialSize;
    }

    /**
     * Derives a sibling file for header text: the name is cut at its first dot and gets
     * "_headerInfo.txt" appended, so /x/y/abc.js becomes /x/y/abc_headerInfo.txt and a.b.js
     * becomes a_headerInfo.txt. The parent directory is created if needed.
     */
    public static File getSaveHeaderFile(File headerFile) {
        String headerPath = headerFile.getAbsolutePath();
        String fileName = headerPath.substring(headerPath.lastIndexOf("/") + 1, headerPath.length());
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        String filePath = headerPath.substring(0, headerPath.lastIndexOf("/"));
        File fa = new File(filePath);
        if (!fa.exists()) {
            fa.mkdirs();
        }
        return new File(fa, fileName + "_headerInfo.txt");
    }

    /**
     * 写文件
     */
    public static void saveStringToFile(File headerFile, String stringBuffer) {
        RandomAccessFile raf = null;
        try {
            // The old header file is deleted first, so each call replaces the content and the seek
            // goes to offset 0.
            File file = getSaveHeaderFile(headerFile);
            if (file.exists())
                file.delete();

            // 通过RandomAccessFile向文件中写入内容，将文件指针移动到文件尾
            raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());
            // writeBytes stores each char as one byte and drops its high eight bits. Errors are
            // printed, not thrown.
            raf.writeBytes(stringBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null){
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 获取header内容
     *
     * @param headerFile
     * @return
     */
    public static String getSaveFileHeader(File headerFile) {
        // Lines are joined without separators. A missing header file sends error 10002 and yields
        // ""; a read error returns whatever was read so far.
        StringBuilder headers = new StringBuilder();
        BufferedReader reader = null;
        try {
            File file = getSaveHeaderFile(headerFile);
            if (file == null || !file.exists()) {
                ErrorEvent.sendError(10002, "解析文件失败，文件头信息可能不存在");
                return "";
            }
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                headers.append(tempString);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return headers.toString();
    }

    private static PlaybackListener mListener;

    public static void release() {
        mListener = null;
    }

    public static void setPlaybackListener(PlaybackListener listener) {
        mListener = listener;
    }

    /**
     * Acts only when file is null or absent. URLs whose path (query removed) names statistics,
     * heartbeat or cnzz.com are ignored, and chat.php is never reloaded; every other URL is passed
     * to DownLoadManager.reloadPlaybackRes.
     */
    public static void checkAndReloadFile(Context context, String playbackId, File file, final String aUrl) {
        if (TextUtils.isEmpty(aUrl)) {
            return;
        }
        if (file == null || !file.exists()) {
            // isPlaying ends false only for playback.html, .mp4, .js or a .php other than
            // chat.php; only then, and only when MtConfig.isCallbackLocalFileNotFound is set, is
            // error 10001 sent. A missing .css, for example, is reloaded without that error.
            isPlaying = true;
            String affPath = aUrl;
            if (aUrl.contains("?")) {
                affPath = aUrl.substring(0, aUrl.lastIndexOf("?"));
            }
            if (!TextUtils.isEmpty(affPath)) {
                if (!affPath.contains("q_stat.php")
                        && !affPath.contains("heartbeat.php")
                        && !affPath.contains("stats/play.html")
                        && !affPath.contains("cnzz.com")
                        && !affPath.contains("stats.html")) {
                    if (affPath.contains("playback.html") || affPath.contains(".mp4") || affPath.contains(".js") || (affPath.contains(".php") && !affPath.contains("chat.php"))) {
                        isPlaying = false;
                    }

                    if (!isPlaying && MtConfig.isCallbackLocalFileNotFound) { //判断是否回调文件找不到的提示
                        ErrorEvent.sendError(10001, aUrl + "映射本地文件失败，本地文件可能不存在");
                    }
                    if (affPath.contains("chat.php")) return;
                    DownLoadManager.getInstance(context).reloadPlaybackRes(aUrl, playbackId);
                }
            }
        }
    }
}
