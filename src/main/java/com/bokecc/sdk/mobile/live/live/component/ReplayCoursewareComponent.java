/*
 * Fetches replay courseware data: a paged courseware list and a document download URL, both gated
 * by a switch fixed at construction. When the switch is off each call reports -2 through onError.
 * Otherwise it builds a request whose callback forwards either the result or the failure code
 * unchanged to the caller. Only the list call checks the network first, reporting -1. The latest
 * request of each kind is kept in a field so release can cancel it.
 */
package com.bokecc.sdk.mobile.live.live.component;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.IComponent;
import com.bokecc.sdk.mobile.live.request.ReplayDocUrlRequest;
import com.bokecc.sdk.mobile.live.replay.pages.CoursewarePageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

/**
 * 回放 课件 组件
 */
public class ReplayCoursewareComponent implements IComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; when false both fetch methods report -2 and build no request.
     */
    private boolean coursewareSwitch;
    // 请求回放课件并缓存实例 - 可在退出时取消
    private CoursewarePageRequest coursewareRequest;
    // 请求课件下载链接并缓存实例 - 可在退出时取消
    private ReplayDocUrlRequest downloadUrlRequest;

    public ReplayCoursewareComponent(boolean coursewareSwitch) {
        this.coursewareSwitch = coursewareSwitch;
    }

    @Override
    public void release() {
        // Cancels and drops both stored requests; results that would have arrived for them are not
        // forwarded.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[]{}, Void.TYPE).isSupported)
            return;
        ELog.logi("ReplayCoursewareComponent", "release", new String[]{"tag_new_log", "tag_user_call"}, "4-1" + "//" + "?");
        if (coursewareRequest != null) {
            coursewareRequest.cancleRequest();
            coursewareRequest = null;
        }
        if (downloadUrlRequest != null) {
            downloadUrlRequest.cancleRequest();
            downloadUrlRequest = null;
        }
    }

    /**
     * Order matters: the switch is checked before the null-callback guard, so with the switch off
     * and a null callback nothing happens; index and size are passed unchanged to
     * CoursewarePageRequest for paging.
     */
    public void getCoursewareList(String roomId, String viewerId, String sessionId, String vid, int index, int size,
                                  BaseLiveCallback<CoursewareInfo, Integer> callback) {
        if (PatchProxy.proxy(new Object[]{roomId, viewerId, sessionId, vid, Integer.valueOf(index),
                Integer.valueOf(size), callback}, this, changeQuickRedirect, false, 1319, new Class[]{String.class, String.class, String.class,
                String.class, Integer.TYPE, Integer.TYPE, BaseLiveCallback.class}, Void.TYPE).isSupported)
            return;

        ELog.logi("ReplayCoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?coursewareSwitch=" + coursewareSwitch);

        if (!coursewareSwitch) {
            if (callback != null) {
                callback.onError(-2);  // 未开启
            }
            return;
        }

        // 确保callback非空
        if (callback == null) {
            ELog.loge("ReplayCoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "//" + "?question&imgPathList&callback" + " callback is null");
            return;
        }

        // No network is reported as -1, distinct from -2 for the switch being off.
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetWorkAvailable) {
            ELog.loge("ReplayCoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "2-13" + "//" + "?question&imgPathList" + " network unavailable");
            callback.onError(-1);
            return;
        }

        // Stored so release can cancel it; each call replaces the stored instance with the new
        // request.
        coursewareRequest = new CoursewarePageRequest(roomId, viewerId, sessionId, vid, index, size, new RequestCallback<CoursewareInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CoursewareInfo coursewareInfo) {
                if (PatchProxy.proxy(new Object[]{coursewareInfo}, this, changeQuickRedirect, false, 1322, new Class[]{CoursewareInfo.class}, Void.TYPE).isSupported)
                    return;
                ELog.logi("ReplayCoursewareComponent", "getCoursewareList", new String[]{"tag_new_log"}, "1-1" + "/" + "CCLiveCoursewareRequest" + "/" + "onSuccess?response");
                callback.onSuccess(coursewareInfo);
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 1323, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
                    return;
                ELog.loge("ReplayCoursewareComponent", "getCoursewareList", new String[]{"tag_new_log"}, "1-1" + "/" + "CCLiveCoursewareRequest" + "/" + "onFailure?errorCode=" + i + "&errorMsg=" + s);
                // The request's own failure code is passed straight through, so codes other than
                // -1 and -2 come from the request layer.
                callback.onError(i);
            }
        });
    }

    /**
     * Unlike getCoursewareList, this checks for a null callback before the switch and does no
     * network check, so an offline device only learns of failure through the request's onFailure
     * code.
     */
    public void getDownloadUrl(String roomId, String viewerId, String sessionId, String vid, String urlId,
                               BaseLiveCallback<String, Integer> callback) {
        if (PatchProxy.proxy(new Object[]{roomId, viewerId, sessionId, vid, urlId, callback}, this, changeQuickRedirect, false, 1320, new Class[]{String.class, String.class, String.class, String.class,
                String.class, BaseLiveCallback.class}, Void.TYPE).isSupported) return;
        // 确保callback非空
        if (callback == null) {
            return;
        }

        if (!coursewareSwitch) {
            callback.onError(-2);  // 未开启
            return;
        }

        // Stored so release can cancel it; the success string is forwarded unchanged as the
        // download URL result.
        downloadUrlRequest = new ReplayDocUrlRequest(roomId, viewerId, sessionId, vid, urlId, new RequestCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1324, new Class[]{String.class}, Void.TYPE).isSupported)
                    return;
                ELog.logi("ReplayCoursewareComponent", "getDownloadUrl", new String[]{"tag_new_log"}, "1-1" + "/" + "onSuccess" + "/" + "?response=" + s);
                callback.onSuccess(s);
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 1325, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
                    return;
                ELog.loge("ReplayCoursewareComponent", "getDownloadUrl", new String[]{"tag_new_log"}, "1-1" + "/" + "onFailure" + "/" + "?errorCode=" + i + "&errorMsg=" + s);
                callback.onError(i);
            }
        });

    }
}
