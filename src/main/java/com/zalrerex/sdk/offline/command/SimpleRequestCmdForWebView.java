/*
 * Serves a locally stored file for a web view request. The uri is first looked up in local
 * storage; for uris carrying sdkVersion=2.5, the lookup falls back to cached copies stored under
 * older versions. The found file is streamed with a MIME type matched from its name. Headers come
 * from the file's saved header text or, failing that, from SharedPreferences. A null request, a
 * blank uri, a missing file or a failed open each yields null.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.offline.mode.ResponseModel;
import com.zalrerex.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:
 * sdk 中html组件使用的接口访问类.
 */
public class SimpleRequestCmdForWebView extends AbstractBasicCommand {
    private Context context;

    public SimpleRequestCmdForWebView(Context context) {
        this.context = context;
    }

    @Override
    ResponseModel getResponseModel() {
        ResponseModel responseModel = new ResponseModel();
        try {
            if (requestModel == null) {
                return null;
            }
            String uri = requestModel.getUri(); /*文件地址*/
            // A blank uri returns null before any storage lookup is made.
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            File file = FileUtils.hasFileInLocalStore(context, uri); /*文件在手机的存储地址*/
            if (file == null || !file.exists()) {
                /*本地没有对应文件时,依次按sdkVersion 2.4、2.3、2.1 查找旧版本的缓存文件*/
                if (uri.contains("&sdkVersion=2.5")) {
                    // The uri is cut just after sdkVersion= and the older version is appended. So
                    // a?a=1&sdkVersion=2.5&b=2 becomes a?a=1&sdkVersion=2.4, and any parameters
                    // after the version are dropped.
                    int index = uri.indexOf("sdkVersion=") + "sdkVersion=".length();
                    String temp = uri.substring(0, index);
                    String down24 = temp + "2.4";
                    file = FileUtils.hasFileInLocalStore(this.context, down24);
                    if (file == null || !file.exists()) {
                        // Each step cuts the previous fallback string at the same place, so only
                        // the version number changes: 2.4, then 2.3, then 2.1.
                        index = down24.indexOf("sdkVersion=") + "sdkVersion=".length();
                        temp = down24.substring(0, index);
                        String down23 = temp + "2.3";
                        file = FileUtils.hasFileInLocalStore(this.context, down23);
                        if (file == null || !file.exists()) {
                            index = down23.indexOf("sdkVersion=") + "sdkVersion=".length();
                            temp = down23.substring(0, index);
                            String down21 = temp + "2.1";
                            file = FileUtils.hasFileInLocalStore(this.context, down21);
                        }
                    }
                }
                // Reached with no usable file, either after every fallback or for a uri without
                // 2.5, and ends the request with null.
                if (file == null || !file.exists()) {
                    return null;
                }
            }
            // Opening the stream can throw FileNotFoundException, which is caught at the end and
            // turns the result into null.
            responseModel.setInputStream(new FileInputStream(file));
            String fileName = file.getName();
            responseModel.setMime(FileUtils.matchMimeByName(fileName));
            // 设置header
            String header = FileUtils.getSaveFileHeader(file);
            // When the file has no stored header text, the ResponseHeader entry keyed by the
            // absolute path is used and copied into the file for the next call.
            if (TextUtils.isEmpty(header)) {
                String savedHeader = SharedPreferencesUtil.getString(this.context, "ResponseHeader", file.getAbsolutePath());
                if (!TextUtils.isEmpty(savedHeader)) {
                    FileUtils.saveStringToFile(file, savedHeader);
                }
                header = savedHeader;
            }
            Map<String, String> map = new HashMap<>();
            String[] headers = null;
            // Pairs are split on commas and then on colons. Entries without a colon are skipped,
            // and a later duplicate name overwrites an earlier one.
            if (!TextUtils.isEmpty(header)) {
                headers = header.split(",");
                for (int i = 0; i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i])) {
                        String[] kv = headers[i].split(":");
                        if (kv.length == 1) continue;
                        //过滤Transfer-Encoding,X-Android-Transports,X-Android-Received-Millis,X-Android-Response-Source,X-Android-Selected-Protocol
                        if (kv[0].contains("Transfer-Encoding")
                                || kv[0].contains("X-Android")) continue;
                        map.put(kv[0], kv[1]);
                    }
                }
            }
            responseModel.setHeader(map);
            return responseModel;
        } catch (FileNotFoundException ignore_practice) {
            ignore_practice.printStackTrace();
        }
        return null;
    }

    @Override
    void extraSetting() {
    }

}
