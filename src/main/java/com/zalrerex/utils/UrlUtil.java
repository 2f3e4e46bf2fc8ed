/*
 * Gets a lower-case file extension from a URL by cutting off the query, then the fragment, then
 * everything up to the last slash.
 */
package com.zalrerex.utils;

public class UrlUtil {
    /** The file extension of a URL's path ("png" for ".../a.png?x=1"), or "". */
    public static String parseSuffix(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // Cutting at the last slash keeps dots in directory names out: "a.b/c" gives "". With no
        // slash, lastIndexOf returns -1 and the whole path is the name. "x/b." gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
