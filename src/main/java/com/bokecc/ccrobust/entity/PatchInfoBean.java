/*
 * Reads a text file of "key: value" lines and keeps the values of the sdk_package_name and
 * sdk_version keys, exposed through getters and setters; a field stays null when the file is
 * missing or unreadable, or when the file lacks that key.
 */
package com.bokecc.ccrobust.entity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 用于补丁包信息文件封装
 */
public class PatchInfoBean {

    private String sdkPackageName;
    private String sdkVersion;

    /**
     * A line counts only when splitting it on ": " gives exactly two parts, so "sdk_version: 1.2"
     * sets 1.2, while a value that itself contains ": " is skipped. When a key appears more than
     * once, the last matching line wins, and an IOException keeps whatever was read before it.
     */
    public PatchInfoBean(File patchInfoFile) {
        if (!patchInfoFile.exists()) {
            return;
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(patchInfoFile));
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null) {
                if (tempString.contains(": ")) {
                    String[] split = tempString.split(": ");
                    if (split.length == 2 && "sdk_package_name".equals(split[0])) {
                        sdkPackageName = split[1];
                    } else if (split.length == 2 && "sdk_version".equals(split[0])) {
                        sdkVersion = split[1];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getSdkPackageName() {
        return sdkPackageName;
    }

    public void setSdkPackageName(String sdkPackageName) {
        this.sdkPackageName = sdkPackageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
