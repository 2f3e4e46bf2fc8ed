/*
 * Gives the app a lasting random identifier. getUuid caches it in a static field and, while that
 * field is empty, calls readUuid. readUuid takes the identifier from a file name inside a private
 * directory, or creates that directory and an empty file named after a new UUID.
 */
package com.bokecc.ccrobust.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class DeviceUtils {

    private static String uuid = "";

    /**
     * 获取uuid
     * @param context
     * @return
     */
    public static String getUuid(Context context){
        if(TextUtils.isEmpty(uuid)){
            readUuid(context);
        }
        return uuid;
    }


    /**
     * 读取uuid 不存在则创建uuid
     * @param context
     */
    private static void readUuid(Context context){
        String dir = context.getFilesDir() + File.separator + "cc_robust" + File.separator + "uuid";

        // 创建基础目录
        try {
            File dirFile = new File(dir);
            // Keeps the last non-empty name in list() order. An existing but empty directory
            // leaves uuid empty, so a later getUuid call reads again.
            if(dirFile.exists() && dirFile.isDirectory()){
                String fileName[] = dirFile.list();
                for(int i = 0; i < fileName.length; i++) {
                    String name = fileName[i];
                    if(!TextUtils.isEmpty(name)){
                        uuid = name;
                    }
                }
            }else if (dirFile.mkdirs()) {
                // A UUID string is 36 characters with four hyphens, so stripping them leaves 32
                // hex characters, used both as the cached value and as the file name.
                uuid = UUID.randomUUID().toString().replace("-", "");
                // creating
                String filePath = dir + File.separator + uuid;
                File systemFile = new File(filePath);
                systemFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
