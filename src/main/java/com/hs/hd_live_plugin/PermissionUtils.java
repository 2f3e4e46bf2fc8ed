/*
 * Tells whether every storage-related runtime permission that applies to the running Android
 * version has been granted. Which permissions it checks depends on the SDK level, and it only
 * reads the current grant state; it never asks the user for anything.
 */
package com.hs.hd_live_plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

//权限辅助类
public class PermissionUtils {

    public static boolean hasStoragePermission(Context context) {
        // API 33 and above replace broad storage reads with per-media-type permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13及以上，检查媒体读取权限
            boolean hasImagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasVideoPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            boolean hasAudioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;

            // All three must be granted; for example, images and video granted without audio
            // returns false.
            return hasImagePermission && hasVideoPermission && hasAudioPermission;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11、12，检查读取存储权限
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 10及以下，检查传统存储权限
            boolean hasReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // Below API 30 the write permission is checked as well as read.
            boolean hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            // Returns true only when both are granted.
            return hasReadPermission && hasWritePermission;
        }
    }
}
