/*
 * Reads a text file from the app's assets into one string, joining its lines with nothing between
 * them.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getJson(Context context, String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, fileName}, this, changeQuickRedirect, false, 186, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips line breaks and none are added back, so a file with lines "{" and
            // "}" returns "{}".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // If opening or reading fails, the stack trace is printed and whatever was read so far
            // is returned, which is "" when the file could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
