/*
 * Maps a request uri to a command; for each uri, with or without the Mp4 marker, it returns null.
 */
package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.OfflineConstant;

public class GetServerResponseCmdFactory {
    public static GetServerResponseCommand createCommand(String uri) {
        //uri中带有该字段视为视频播放请求
        if (uri.contains(OfflineConstant.Mp4_Type)){
        }
        return null;
    }
}
