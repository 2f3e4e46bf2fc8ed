/*
 * Maps a replay directory to one of three protocol constants by reading the version field of its
 * version.json file. detectVersion is static and keeps no state. It reads the file fully into one
 * string, parses it as JSON, converts the version text to a float and compares that float against
 * two thresholds. An empty path, a missing or zero-length file, an absent field, unparsable JSON
 * and non-numeric text each end with VERSION_1. The reader and stream are closed before the value
 * is returned.
 */
package com.bokecc.sdk.mobile.live.replay.load;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 回放协议版本检测器
 *
 * <p>读取回放目录下的 <code>version.json</code>，根据其中的 version 字段判断回放版本。</p>
 */
public class ReplayVersionChecker {
    /**
     * 版本 1
     */
    public static final int VERSION_1 = 1;

    /**
     * 版本 2
     */
    public static final int VERSION_2 = 2;

    /**
     * 版本 2.1
     */
    public static final int VERSION_21 = 21;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回 VERSION_2 的最低版本号 1.0
     */
    private static final float MIN_VERSION_1 = 1.0f;

    /**
     * 返回 VERSION_21 的最低版本号 2.1
     */
    private static final float MIN_VERSION_21 = 2.10f;

    /**
     * 根据 version.json 文件判断回放版本
     *
     * <p>若文件不存在、解析失败、版本字段为空，均返回 VERSION_1<br>
     * 若版本号 >= 2.1 返回 VERSION_21<br>
     * 若版本号 >= 1.0 返回 VERSION_2<br>
     * 反之返回 VERSION_1<br>
     * 若发生异常，则终止判断并返回 VERSION_1</p>
     *
     * @param path 回放文件根目录
     * @return 版本号：VERSION_1：默认版本；VERSION_2：版本2，VERSION_21：版本2.1
     */
    public static int detectVersion(String path) {
        // A supported PatchProxy result replaces the whole detection, including the file read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1483, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null or empty path short-circuits to VERSION_1 without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return VERSION_1;
        }
        // The file name is fixed: for the path "/data/replay" this opens
        // "/data/replay/version.json" where the separator is a slash.
        File versionFile = new File(path + File.separator + "version.json");
        // A missing or zero-length file skips parsing and falls through to the VERSION_1 return at
        // the end.
        if (versionFile.exists() && versionFile.length() > 0) {
            BufferedReader reader = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(versionFile);
                reader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder jsonStr = new StringBuilder();
                // Lines are joined without separators. JSON strings cannot hold raw newlines, so
                // dropping them only removes whitespace and parsing is unaffected.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    jsonStr.append(line);
                }
                JSONObject jsonObject = new JSONObject(jsonStr.toString());
                // When the key is absent optString yields no text, and the emptiness check below
                // sends that case to VERSION_1.
                String version = jsonObject.optString("version");
                if (!TextUtils.isEmpty(version)) {
                    // Non-numeric text such as "v2" throws NumberFormatException, which the
                    // Exception branch turns into VERSION_1. For example, "2.1" parses to the same
                    // float as MIN_VERSION_21 and yields VERSION_21; "2.0" and "1.5" yield
                    // VERSION_2; "0.9" yields VERSION_1.
                    float aFloat = Float.parseFloat(version);
                    // The higher threshold is tested first, so a value of 2.1 or more matches here
                    // before the 1.0 check is reached.
                    if (aFloat >= MIN_VERSION_21) {
                        // Each return branch closes the reader and then the stream. Close failures
                        // are only logged, so the detected version is still returned.
                        if (reader == null) {
                            return VERSION_21;
                        }
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fis == null) {
                            return VERSION_21;
                        }
                        try {
                            fis.close();
                            return VERSION_21;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return VERSION_21;
                        }
                    } else if (aFloat >= MIN_VERSION_1) {
                        if (reader == null) {
                            return VERSION_2;
                        }
                        try {
                            reader.close();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        if (fis == null) {
                            return VERSION_2;
                        }
                        try {
                            fis.close();
                            return VERSION_2;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            return VERSION_2;
                        }
                    }
                }
                // Reached when the version field is empty or the number is below 1.0.
                if (reader == null) {
                    return VERSION_1;
                }
                try {
                    reader.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                if (fis == null) {
                    return VERSION_1;
                }
                try {
                    fis.close();
                    return VERSION_1;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return VERSION_1;
                }
            } catch (Exception e9) {
                e9.printStackTrace();
                if (reader == null) {
                    return VERSION_1;
                }
                try {
                    reader.close();
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                if (fis == null) {
                    return VERSION_1;
                }
                try {
                    fis.close();
                    return VERSION_1;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    return VERSION_1;
                }
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return VERSION_1;
    }
}
