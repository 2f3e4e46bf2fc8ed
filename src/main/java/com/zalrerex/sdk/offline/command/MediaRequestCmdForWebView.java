/*
 * Handles web view media requests against local storage. A blank uri or a missing Mp4 file yields
 * null. A missing non-Mp4 file is downloaded on a background thread so that later requests can
 * find it locally. Every path returns null.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.FileUtils;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.http.SmallFileDownloadHelp;
import com.zalrerex.sdk.offline.mode.ResponseModel;

import java.io.File;

/**
 * 描述:
 * 视频请求类,处理视频请求
 */
public class MediaRequestCmdForWebView extends AbstractBasicCommand {
    private Context mContext;
    
    public MediaRequestCmdForWebView(Context context) {
        this.mContext = context;
    }

    @Override
    void extraSetting() {
    }

    @Override
    ResponseModel getResponseModel() {
        if (requestModel != null) {
            String uri = requestModel.getUri();
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            File file = FileUtils.hasFileInLocalStore(mContext, uri);
            if (file == null && uri.contains(OfflineConstant.Mp4_Type)) {
                return null;
            }
            if (file == null && !uri.contains(OfflineConstant.Mp4_Type)) { /*如果没有本地文件,就提前下载到本地.*/
                // The download runs on a new thread so this call returns at once, and uri is
                // effectively final, as the anonymous Runnable requires.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SmallFileDownloadHelp.getInstance().downloadFile(uri);
                    }
                }).start();
                return null;
            }
        }
        return null;
    }
}
