/*
 * Reads and writes whole text files as UTF-8, reporting failure by the return value instead of an
 * exception.
 */
package com.bokecc.doc.docsdk.report;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文本文件读写
 */
public class FileIOUtils {

    /**
     * 读取整个文件，失败时返回 null
     */
    public static String readFile(File file) {
        try {
            // The whole file is loaded into memory, and byte sequences that are not valid UTF-8
            // are replaced, not rejected.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives null.
            return null;
        }
    }

    /**
     * 覆盖写入文本
     */
    public static boolean writeFile(File file, String content) {
        try {
            // With no open options, Files.write creates the file or truncates an existing one.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
