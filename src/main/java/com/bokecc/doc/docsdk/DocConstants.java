package com.bokecc.doc.docsdk;

/**
 * 文档常量
 */
public class DocConstants {

    /** 默认的在线 dp 页面，其后拼接 displayMode 的值 */
    public static final String DEFAULT_DP_URL = "https://media.example/live/1.0.7/android/dp.html?displayMode=";
}
