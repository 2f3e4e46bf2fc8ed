package com.zalrerex.sdk.offline;

import android.os.Environment;

/**
 * Where the playback's resources are kept on the device and served from (the local web server), and the file
 * types it knows.
 */
public class OfflineConstant {
    public static final String localServerIp = "127.0.0.1";
    public static final int localPort = 18779;
    /** the local web server's address: a resource's remote path is asked for under it */
    public static final String localWebsite = "http://" + localServerIp + ":" + localPort;
    /** the host the playback's resources come from */
    public static final String networkHost = "media.vendor-api.example";
    public static final String rootFolder = "zalrerex";
    /**
     * Computed once when the class loads, from the external storage root; not final, so it can be
     * pointed elsewhere.
     */
    public static String playbackPathPrefix =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + rootFolder + "/playback";
    /** the playback in use */
    public static String playbackId = "";
    /**
     * 15 seconds, in milliseconds.
     */
    public static final int connectTimeOut = 15 * 1000;

    public static final String Js_Type = ".js";
    public static final String Js_Mime = "application/javascript";
    public static final String Js_Mime_Second = "text/javascript";
    public static final String Html_Type = ".html";
    public static final String Html_Mime = "text/html";
    public static final String Png_Type = ".png";
    public static final String Png_Mime = "image/png";
    public static final String Php_Type = ".php";
    public static final String Php_Mime = "application/x-httpd-php";
    public static final String Css_Type = ".css";
    public static final String Css_Mime = "text/css";
    public static final String Json_Type = ".json";
    public static final String Json_Mime = "application/json";
    public static final String Xml_Tpye = ".xml";
    public static final String Xml_Mime = "text/xml";
    /**
     * LocalWebServer sends any address containing this to the media command.
     */
    public static final String Mp4_Type = ".mp4";
    public static final String Mp4_Mime = "video/mp4";
    public static final String Jpg_Type = ".jpg";
    public static final String Jpg_Mime = "image/jpeg";
}
