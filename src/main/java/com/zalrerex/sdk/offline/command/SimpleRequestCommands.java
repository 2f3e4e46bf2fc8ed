/*
 * Answers a request from a local file. When the uri maps to an existing regular file, it returns a
 * 200 response with the file stream, a MIME type and headers. The headers are restored from the
 * file's saved header text or from SharedPreferences. Otherwise, or on any exception, it returns
 * null, and the exception message is logged.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;
import com.zalrerex.utils.SharedPreferencesUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:
 * java用来处理，getServerResponse 调用请求
 */
public class SimpleRequestCommands extends AbstractBasicCommand {
    private final String TAG = "SimpleRequestCommands";
    private Context context;

    public SimpleRequestCommands(Context context) {
        this.context = context;
    }

    @Override
    public ResponseModel getServerResponse(RequestModel request) {
        return super.getServerResponse(request);
    }

    @Override
    ResponseModel getResponseModel() {
        if (requestModel == null) {
            return null;
        }
        ResponseModel responseModel = new ResponseModel();
        try {
            String uri = requestModel.getUri(); /*文件地址*/
            File file = FileUtils.hasFileInLocalStore(context, uri); /*文件在手机的存储地址*/
            // Directories are excluded so that only a regular file is opened as a stream.
            if (file != null && !file.isDirectory() && file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                String fileName = file.getName();

                String mime = "";

                // The name-based type is computed first. It is then replaced with the second
                // JavaScript type for names containing playback, questions, heartbeat or commands.
                mime = FileUtils.matchMimeByName(fileName);
                //判断 是是否属于已知的js类型名单
                if (fileName.contains("playback") ||
                        fileName.contains("questions") ||
                        fileName.contains("heartbeat") ||
                        fileName.contains("commands")) {
                    mime = OfflineConstant.Js_Mime_Second;
                }

                responseModel.setStatusCode(NanoHTTPD.Response.Status.OK);
                responseModel.setMime(mime);
                responseModel.setInputStream(fileInputStream);
                //读取自定义的数据
                // get Header
                String header = FileUtils.getSaveFileHeader(file);
                //文件不存在的情况下,要读取SharedPreference存储的header
                if (TextUtils.isEmpty(header)) {
                    // The fallback reads the ResponseHeader entry keyed by the absolute path and
                    // copies it into the file so the next call finds it there.
                    String savedHeader = SharedPreferencesUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
                    if (!TextUtils.isEmpty(savedHeader)) {
                        FileUtils.saveStringToFile(file, savedHeader);
                    }
                    header = savedHeader;
                }
                String[] headers = null;
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(header)) {
                    // Names containing Transfer-Encoding or X-Android are dropped. Other
                    // name:value pairs, split first on commas and then on colons, are copied, and
                    // later duplicates overwrite earlier ones.
                    headers = header.split(",");
                    for (int i = 0; i < headers.length; i++) {
                        if (!TextUtils.isEmpty(headers[i])) {
                            String[] kv = headers[i].split(":");
                            if (kv.length == 1) continue;
                            if (kv[0].contains("Transfer-Encoding") ||
                                    //过滤Transfer-Encoding,X-Android-Transports,X-Android-Received-Millis,X-Android-Response-Source,X-Android-Selected-Protocol
                                    kv[0].contains("X-Android")) continue;
                            map.put(kv[0], kv[1]);
                        }
                    }
                }
                responseModel.setHeader(map);
                return responseModel;

            }
        } catch (Exception ignore_practice) {
            // Only the message is logged, and control falls through to return null.
            Log.d(TAG, "return local file exception : " + ignore_practice.getMessage());
        }
        return null;
    }

}
