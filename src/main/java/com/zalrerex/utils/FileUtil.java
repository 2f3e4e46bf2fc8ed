/*
 * Saves a list to a file with Java serialization and reads it back. cacheToDisk copies the list
 * into an ArrayList, creates any missing parent directories and writes the list as a single
 * object. readFromDisk deserializes that object and returns null for a missing file or for any
 * read error.
 */
package com.zalrerex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /** Writes the list (of Serializable items) to the file; false if it can't be written. */
    public static boolean cacheToDisk(String fileName, List<?> datas) throws Exception {
        File file = new File(fileName);
        File dir = file.getParentFile();
        // A null parent, as with a bare file name, means there is no directory to create. If
        // mkdirs fails, the method returns false before any stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Because of the copy, the stored object is always an ArrayList, whatever List type
            // came in. An element that isn't Serializable makes writeObject throw, and that
            // exception leaves the method.
            out.writeObject(new ArrayList<>(datas));
        }
        return true;
    }

    /** What cacheToDisk wrote, or null. */
    public static Object readFromDisk(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object data = in.readObject();
            return data instanceof Serializable ? data : null;
        } catch (Exception e) {
            return null;
        }
    }
}
