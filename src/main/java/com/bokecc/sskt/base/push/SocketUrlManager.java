/*
 * Chooses which socket URL to connect to and remembers the ones marked bad. selectUrl picks the
 * first remote URL not yet marked, and markCurrentBad marks the chosen one, so the next selectUrl
 * call moves on to the following URL. Once every listed URL has been marked, the bad set is
 * cleared and selection starts again from the first URL.
 */
package com.bokecc.sskt.base.push;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SocketUrlManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class SocketUrlHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final SocketUrlManager instance = new SocketUrlManager();
    }

    public static SocketUrlManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1516, new Class[0], SocketUrlManager.class);
        if (proxyResult.isSupported) {
            return (SocketUrlManager) proxyResult.result;
        } else {
            return SocketUrlHolder.instance;
        }
    }

    /**
     * Kept across selectUrl calls for the singleton's lifetime; it is cleared only when no URL in
     * the given list is left unmarked.
     */
    private Set<String> badUrls = new HashSet<String>();

    private String currentUrl = "";

    private SocketUrlManager() {

    }

    public void selectUrl(ArrayList<String> remoteSocketUrl) {
        if (!PatchProxy.proxy(new Object[]{remoteSocketUrl}, this, changeQuickRedirect, false, 1517, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            // Reset first so that a null or empty list leaves no URL selected.
            currentUrl = "";
            if (remoteSocketUrl == null || remoteSocketUrl.isEmpty()) {
                Tools.log("远端socket列表为空");
                return;
            }
            Tools.log("remoteSocketUrl " + remoteSocketUrl + " badSocketUrl " + badUrls);
            for (String url : remoteSocketUrl) {
                if (!badUrls.contains(url)) {
                    currentUrl = url;
                    break;
                }
            }
            // For example, the list [a, b, c] with bad {a} selects b; with bad {a, b, c} the set
            // is cleared and a is chosen.
            if (TextUtils.isEmpty(currentUrl)) {
                Tools.log("所有socketUrl都连接超时过，清空后重新尝试连接");
                badUrls.clear();
                currentUrl = remoteSocketUrl.get(0);
            }
            Tools.log("可用的socketUrl " + currentUrl);
        }

    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void markCurrentBad() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], Void.TYPE).isSupported) {
            Tools.log("连接超时：" + currentUrl);
            // Adds the URL that is currently selected, which is "" if no selection has been made.
            badUrls.add(currentUrl);
        }

    }
}
