/*
 * Serves a locally stored media file for a request and honours HTTP byte ranges. extraSetting, run
 * by the base class before getResponseModel, caches the request headers and the local file in
 * fields. serverFile picks one of four outcomes: 206 with Content-Range, 416 for a start past the
 * end, 304 when if-none-match equals a tag built from the file, or 200 with the whole file. It
 * then merges extra headers saved for that file. The createResponse helpers build NanoHTTPD
 * responses with byte-range and CORS headers.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;
import com.zalrerex.utils.SharedPreferencesUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:
 * 处理webview中视频请求的类
 */
public class MediaRequestCommands extends AbstractBasicCommand {
    /**
     * Request headers copied by extraSetting; serverFile reads the range and if-none-match entries
     * from them.
     */
    private Map<String, String> header = null;
    /**
     * Local copy of the requested uri, or null when storage has none.
     */
    private File file = null;
    Context context;

    public MediaRequestCommands(Context context){
        this.context = context;
    }

    @Override
    public ResponseModel getServerResponse(RequestModel request) {
        return super.getServerResponse(request);
    }

    @Override
    void extraSetting() {
        // With no request, the field values from an earlier call are left as they were.
        if (requestModel == null) return;
        /*获取header和local状态*/
        /*get header*/
        header = requestModel.getHeader();
        String uri = requestModel.getUri();
        file = FileUtils.hasFileInLocalStore(context, uri);
    }

    @Override
    ResponseModel getResponseModel() {
        // A missing or deleted file yields null, and no response is built.
        if (file == null || !file.exists()) return null;
            return serverFile();
    }

    private ResponseModel serverFile() {
        if(file == null) return null;
        ResponseModel responseModel =  new ResponseModel();
        Map<String, String> map = new HashMap<>();
        responseModel.setMime(FileUtils.matchMimeByName(file.getName()));
        try {
            // Hex of the hash of path, modification time and length, so the tag changes whenever
            // the file is rewritten or resized.
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            long startFrom = 0;
            long endAt = -1;
            String range = header != null ? header.get("range") : null;
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    // For bytes=100-199, startFrom is 100 and endAt is 199. For bytes=100- the end
                    // parse throws after startFrom is set, which leaves 100 and -1. For
                    // bytes=-500, minus is 0, so the values stay at 0 and -1.
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }

            // Change return code and add Content-Range header when skipping is requested
            long fileLen = file.length();
            // startFrom can never be negative here, so any range header, even one that could not
            // be parsed, takes this branch.
            if (range != null && startFrom >= 0) {
                // A start at or past the end, such as 1000 on a 1000-byte file, gets 416 with an
                // empty body.
                if (startFrom >= fileLen) {
                    /*response the requested range error*/
                    map.put("Accept-Ranges", "bytes");
                    map.put("Content-Range", "bytes 0-0/" + fileLen);
                    responseModel.setStatusCode(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE);
                    responseModel.setMime("text/plain");
                    responseModel.setInputStream(new ByteArrayInputStream("".getBytes("UTF-8")));
                } else {
                    // An open or oversized end means the last byte: on a 1000-byte file,
                    // bytes=100- becomes 100-999, and newLen is 900.
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    // End is clamped to the last byte of the file.
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    final long dataLen = newLen;
                    // available reports the range length instead of what remains in the file. skip
                    // moves the read position to startFrom before the stream is handed over.
                    FileInputStream fis = new FileInputStream(file) {
                        @Override
                        public int available() throws IOException {
                            return (int) dataLen;
                        }
                    };
                    fis.skip(startFrom);
                    map.put("Accept-Ranges", "bytes");
                    map.put("Content-Length", dataLen + "");
                    map.put("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    responseModel.setStatusCode(NanoHTTPD.Response.Status.PARTIAL_CONTENT);
                    responseModel.setInputStream(fis);
                }
            } else {
                // header is checked for null here as it is for range.
                if (header != null && etag.equals(header.get("if-none-match"))){
                    map.put("Accept-Ranges", "bytes");
                    responseModel.setStatusCode(NanoHTTPD.Response.Status.NOT_MODIFIED);
                    responseModel.setInputStream(new ByteArrayInputStream("".getBytes("UTF-8")));
                }else{
                    // With no range and no matching tag, the whole file is sent with its full
                    // length.
                    responseModel.setStatusCode(NanoHTTPD.Response.Status.OK);
                    responseModel.setInputStream(new FileInputStream(file));
                    map.put("Accept-Ranges", "bytes");
                    map.put("Content-Length", "" + fileLen);
                }
            }
        } catch (Exception ioe) {
            // A failure is printed, and the model is still returned with whatever was set before
            // it, plus the headers merged below.
            ioe.printStackTrace();
        }

        // get Header
        String header = FileUtils.getSaveFileHeader(file);
        //文件不存在的情况下,要读取SharedPreference存储的header
        if (TextUtils.isEmpty(header)){
            // The SharedPreferences copy, stored under ResponseHeader and keyed by the absolute
            // path, is written back to the file so later calls find it there. It is not parsed
            // into this response.
            String savedHeader = SharedPreferencesUtil.getString(context,"ResponseHeader",file.getAbsolutePath());
            if (!TextUtils.isEmpty(savedHeader)){
                FileUtils.saveStringToFile(file,savedHeader);
            }
            /*TODO 有情况savedHeader也是空字符串*/
        } else {
            // Saved headers are comma-separated name:value pairs, so Content-Type:text/html maps
            // Content-Type to text/html. Entries without a colon are skipped.
            String[] headers = header.split(",");
            for (int i = 0;  i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i])){
                        String[] kv = headers[i].split(":");
                        if (kv.length == 1) continue;
                        // These two are skipped so that the values computed above for this range
                        // stay in the map.
                        if (kv[0].equals("Accept-Ranges") || kv[0].equals("Content-Length")) continue;
                        map.put(kv[0], kv[1]);
                    }
                }
        }
        responseModel.setHeader(map);
        return responseModel;
    }

    /**
     * Chunked response for stream bodies, with byte-range and open CORS headers.
     */
    private NanoHTTPD.Response createResponse(NanoHTTPD.Response.Status status, String mimeType, InputStream message) {
        NanoHTTPD.Response res = NanoHTTPD.newChunkedResponse(status, mimeType, message);
        res.addHeader("Accept-Ranges", "bytes");
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Access-Control-Allow-Credentials", "true");
        res.addHeader("Access-Control-Allow-Methods", "*");
        return res;
    }

    /**
     * The same headers on a fixed-length response for string bodies.
     */
    private NanoHTTPD.Response createResponse(NanoHTTPD.Response.Status status, String mimeType, String message) {
        NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(status, mimeType, message);
        res.addHeader("Accept-Ranges", "bytes");
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Access-Control-Allow-Credentials", "true");
        res.addHeader("Access-Control-Allow-Methods", "*");
        return res;
    }

    /**
     * Wraps plain text in a 200 text/plain response.
     */
    private NanoHTTPD.Response getResponse(String result) {
        return createResponse(NanoHTTPD.Response.Status.OK, "text/plain", result);
    }
}
