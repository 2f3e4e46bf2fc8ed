package com.bokecc.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the caches.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Whether dir holds a file named fileName. */
    public static boolean isFileExit(String dir, String fileName) {
        // isFile is false for a folder of that name, so only plain files count.
        return new File(dir, fileName).isFile();
    }

    /** Deletes the file, or the folder with everything in it; a missing path is left alone. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder with entries cannot be deleted; a failed delete is
        // ignored.
        file.delete();
    }

    /** Copies source over target; when that fails, no target is left. */
    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Tools.handleException("FileUtil", e);
            // Drops the partly written target; try-with-resources has already closed both streams
            // at this point.
            target.delete();
        }
    }
}
