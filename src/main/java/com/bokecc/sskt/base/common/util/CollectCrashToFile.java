/*
 * Appends a line of text to a named file in a "cc_log" folder under the app's files directory. It
 * works through one eagerly created shared instance whose write method is synchronized, so writes
 * from this process don't interleave.
 */
package com.bokecc.sskt.base.common.util;

import com.bokecc.common.application.ApplicationData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the SDK's request logs to text files in the app's "cc_log" folder, one line a call.
 */
public class CollectCrashToFile {
    private static final CollectCrashToFile instance = new CollectCrashToFile();

    private CollectCrashToFile() {
    }

    public static CollectCrashToFile getInstance() {
        return instance;
    }

    public synchronized void writeTxtToFile(String fileName, String text) {
        // Without a global context, or when the folder can't be made, the text is dropped without
        // any error.
        if (ApplicationData.globalContext == null) {
            return;
        }
        File dir = new File(ApplicationData.globalContext.getFilesDir(), "cc_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
