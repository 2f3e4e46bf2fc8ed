package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** Reads JSON files into objects, streaming, so large replay data files are not held as text. */
public class JsonStream {
    /** The file's JSON as an object of the given type; null for an empty file. */
    public static Object jsonFileToObject(String path, Type type) throws FileNotFoundException {
        Reader reader = getFileReader(path);
        try {
            // Gson's unchecked parse exceptions pass through to the caller, and the reader is
            // still closed.
            return new Gson().fromJson(reader, type);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // the file has been read; a failing close loses nothing
            }
        }
    }

    /** A UTF-8 reader of the file; throws FileNotFoundException when there is none. */
    public static Reader getFileReader(String path) throws FileNotFoundException {
        // The caller owns the returned reader and must close it.
        return new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
    }
}
