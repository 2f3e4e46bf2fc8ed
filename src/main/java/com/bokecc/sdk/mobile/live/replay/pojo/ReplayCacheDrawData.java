/*
 * A mutable holder: filePaths starts empty and is filled in place, since only the reference is
 * final.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.List;

/** 已下载到本地的一页画笔文件：docId 第 pageNum 页的各个分片文件路径。 */
public class ReplayCacheDrawData {
    public String docId;
    public int pageNum;
    public final List<String> filePaths = new ArrayList<>();
}
