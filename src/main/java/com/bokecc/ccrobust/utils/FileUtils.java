/*
 * Static helpers for patch files: unpacking a zip into a directory, copying a file, and deleting a
 * tree recursively. All of them share one buffered stream-copy loop. Each method opens and closes
 * its own streams; write only copies and leaves closing to its callers.
 */
package com.bokecc.ccrobust.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 补丁文件操作：解压、复制、删除
 */
public class FileUtils {

    /**
     * 解压 zip 文件到目录 destDir
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // The check runs per entry, before anything for that entry is written. Entries
                // already extracted stay on disk when a later one is rejected.
                String destCanonical = dest.getCanonicalPath();
                String outCanonical = out.getCanonicalPath();
                // Appending the separator matters. With dest /data/p, an entry ../p2/x resolves to
                // /data/p2/x, which starts with /data/p but not with /data/p/, so it is rejected.
                if (!outCanonical.equals(destCanonical) && !outCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are created here, so a file is extracted even when the
                    // zip lists no directory entry for its folder.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // write stops at the end of the current entry, because ZipInputStream
                        // reports end of stream at the end of each entry.
                        write(zis, os);
                    }
                }
            }
        }
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static void copy(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        // getParentFile is null for a bare file name. The file is then written in the working
        // directory and no directory is created.
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // An existing destination file is overwritten.
        try (InputStream is = new FileInputStream(srcPath); OutputStream os = new FileOutputStream(dest)) {
            write(is, os);
        }
    }

    /**
     * 删除文件或目录（含目录下所有内容）
     */
    public static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The boolean result is not checked, so callers are not told whether the deletion worked.
        file.delete();
    }

    /**
     * Copies at most 8192 bytes at a time until read returns -1. Neither stream is closed here.
     */
    private static void write(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
