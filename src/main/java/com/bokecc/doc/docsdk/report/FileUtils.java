/*
 * File checks: deleting and testing whether a path is a regular file.
 */
package com.bokecc.doc.docsdk.report;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件，不存在时视为成功
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as deleted; otherwise the result is whether delete
        // succeeded.
        return file == null || !file.exists() || file.delete();
    }

    public static boolean isFileExists(String path) {
        // False for null and for directories.
        return path != null && new File(path).isFile();
    }
}
