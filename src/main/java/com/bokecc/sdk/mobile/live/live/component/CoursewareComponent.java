/*
 * Gates two courseware lookups, the paged courseware list and a document's download URL, on
 * whether the room digest given at construction has a custom menu entry of type 10. When that
 * entry is absent, each lookup reports -2 to its callback without going to the network. Otherwise
 * it starts a request whose success result or error code is forwarded to the caller's callback.
 * The newest request of each kind is kept in a field so that release can cancel it.
 */
package com.bokecc.sdk.mobile.live.live.component;

import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.IComponent;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.CoursewarePageRequest;
import com.bokecc.sdk.mobile.live.request.DocDownloadUrlRequest;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoursewareComponent implements IComponent {
   /**
    * Set only by the constructor and never cleared afterwards, so a component built from a digest
    * without the type 10 menu entry answers -2 to every lookup.
    */
   private boolean coursewareEnabled = false;
   private CoursewarePageRequest coursewareRequest;
   private DocDownloadUrlRequest downloadUrlRequest;

   /**
    * Scans the custom menu in order and stops at the first entry of type 10. A null digest, room,
    * settings or menu list leaves the feature off, as does an empty list.
    */
   public CoursewareComponent(LiveDigestInfo digestInfo) {
      if(digestInfo != null && digestInfo.getRoom() != null && digestInfo.getRoom().getSettings() != null && digestInfo.getRoom().getSettings().getCustomMenu() != null) {
         for(int i = 0; i < digestInfo.getRoom().getSettings().getCustomMenu().size(); ++i) {
            if(((RoomSettingInfo.CustomMenuDTO)digestInfo.getRoom().getSettings().getCustomMenu().get(i)).getType() == 10) {
               this.coursewareEnabled = true;
               return;
            }
         }
      }

   }

   /**
    * The checks run in a fixed order. A disabled feature gives -2, but only when a callback
    * exists. A null callback is only logged. No network gives -1. Only when all three pass is a
    * request sent. A request failure passes the server or transport error code through unchanged.
    */
   public void getCoursewareList(AtomicBoolean isReady, String userId, String roomId, String sessionId, int pageIndex, int pageSize, final BaseLiveCallback<CoursewareInfo, Integer> callback) {
      ELog.logi("CoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?coursewareSwitch=" + this.coursewareEnabled);
      if(!this.coursewareEnabled) {
         if(callback != null) {
            callback.onError(Integer.valueOf(-2));
         }
      } else if(callback == null) {
         ELog.loge("CoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?question&imgPathList&callback callback is null");
      } else if(!NetworkUtils.isNetworkAvailable()) {
         ELog.loge("CoursewareComponent", "getCoursewareList", new String[]{"tag_new_log", "tag_user_call"}, "2-13//?question&imgPathList network unavailable");
         callback.onError(Integer.valueOf(-1));
      } else {
         // Assigning the field drops the reference to any earlier list request, so release can
         // only cancel the most recent one.
         this.coursewareRequest = new CoursewarePageRequest(sessionId, userId, roomId, pageIndex, pageSize, new RequestCallback<CoursewareInfo>() {
            public void onSuccess(CoursewareInfo response) {
               ELog.logi("CoursewareComponent", "getCoursewareList", new String[]{"tag_new_log"}, "1-1/CCLiveCoursewareRequest/onSuccess?response");
               callback.onSuccess(response);
            }

            public void onFailure(int errorCode, String errorMsg) {
               ELog.loge("CoursewareComponent", "getCoursewareList", new String[]{"tag_new_log"}, "1-1/CCLiveCoursewareRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
               callback.onError(Integer.valueOf(errorCode));
            }
         });
      }
   }

   /**
    * Unlike the list lookup, a null callback returns at once without logging, and no network check
    * is made before the request is built.
    */
   public void getDownloadUrl(AtomicBoolean isReady, String userId, String roomId, String sessionId, String coursewareId, final BaseLiveCallback<String, Integer> callback) {
      if(callback != null) {
         if(!this.coursewareEnabled) {
            callback.onError(Integer.valueOf(-2));
         } else {
            // As with the list request, only the latest download URL request is kept for release
            // to cancel.
            this.downloadUrlRequest = new DocDownloadUrlRequest(sessionId, userId, roomId, coursewareId, new RequestCallback<String>() {
               public void onSuccess(String response) {
                  ELog.logi("CoursewareComponent", "getDownloadUrl", new String[]{"tag_new_log"}, "1-1/onSuccess/?response=" + response);
                  callback.onSuccess(response);
               }

               public void onFailure(int errorCode, String errorMsg) {
                  ELog.loge("CoursewareComponent", "getDownloadUrl", new String[]{"tag_new_log"}, "1-1/onFailure/?errorCode&errorMsg");
                  callback.onError(Integer.valueOf(errorCode));
               }
            });
         }
      }
   }

   @Override
   public void release() {
      ELog.logi("CoursewareComponent", "release", new String[]{"tag_new_log", "tag_user_call"}, "4-1//?");
      // Each pending request is cancelled and its field cleared, so calling release twice does
      // nothing the second time.
      if(this.coursewareRequest != null) {
         this.coursewareRequest.cancleRequest();
         this.coursewareRequest = null;
      }

      if(this.downloadUrlRequest != null) {
         this.downloadUrlRequest.cancleRequest();
         this.downloadUrlRequest = null;
      }

   }
}
