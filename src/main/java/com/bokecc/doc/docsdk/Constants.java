package com.bokecc.doc.docsdk;

/**
 * dp 资源更新用到的常量
 */
public class Constants {

    /** dp 版本检查接口 */
    public static final String UPDATE_URL = "https://dp-update.docservice.example/api/dp/version";

    /** 下载的 dp 资源包文件名 */
    public static final String DP_ZIP_NAME = "dp.zip";
}
