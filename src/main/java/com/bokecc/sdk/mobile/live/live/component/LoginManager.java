/*
 * Runs viewer login as a chain of three requests, each started from the success callback of the
 * one before it. The user login returns a session key, the digest request fetches room settings,
 * and the multi-voice request uses the digest's view mode. The loggingIn flag blocks a second
 * login while the chain runs and is cleared on every success or failure outcome. The listener gets
 * either all three results or one error code. A logout request is sent only after a completed
 * chain, and cancel resets the flags and cancels pending requests.
 */
package com.bokecc.sdk.mobile.live.live.component;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest2;
import com.bokecc.sdk.mobile.live.request.UserLoginRequest;
import com.bokecc.sdk.mobile.live.request.UserLogoutRequest;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;

public class LoginManager {
   private static final String TAG = "CCLiveLoginManager";
   /**
    * Error codes reported to the listener for failures produced by this class itself rather than
    * by the server.
    */
   public static final int ERROR_CALL_RUNNING = 3000;
   public static final int ERROR_INVALID_LOGIN_RESPONSE = 3002;
   public static final int ERROR_INVALID_DIGEST_RESPONSE = 3003;
   public static final int ERROR_INVALID_MULTI_VOICE_RESPONSE = 3004;
   private UserLoginRequest loginRequest;
   private LiveDigestRequest digestRequest;
   private LiveDigestRequest2 multiVoiceRequest;
   /**
    * Only the listener of the login call that started the chain is stored, and every later
    * callback in the chain reports to it.
    */
   private LoginManager.LoginListener listener;
   private LoginInfo loginInfo;
   /**
    * True from the start of login until the chain ends in success or failure, or until cancel
    * runs.
    */
   private boolean loggingIn = false;
   /**
    * Becomes true only when the whole chain succeeds. It is the sole condition for logout to send
    * a request.
    */
   private boolean multiVoiceLoaded = false;
   private String roomId = "";
   private String userId = "";
   /**
    * The viewer key from the login response. The digest, multi-voice and logout requests all send
    * it.
    */
   private String sessionId = "";
   private String userName = "";

   public LoginManager() {
   }

   /**
    * If either argument is null, the call only logs and returns, and no listener callback is made.
    */
   public void login(final LoginInfo loginInfo, LoginManager.LoginListener listener) {
      this.logInfo("login", "1-1//?loginInfo==null?:" + (loginInfo == null) + "&listener==null?:" + (listener == null) + "");
      if(loginInfo != null && listener != null) {
         // A call made while a chain is running gets 3000 on its own listener. The running chain
         // and its listener are left untouched.
         if(this.loggingIn) {
            this.logError("login", "1-2//?call is running");
            listener.onLoginFailed(ERROR_CALL_RUNNING, "call is running");
         } else {
            this.loggingIn = true;
            this.loginInfo = loginInfo;
            this.listener = listener;
            this.roomId = loginInfo.getRoomId();
            this.userId = loginInfo.getUserId();
            this.requestLogin(loginInfo);
         }
      } else {
         this.logError("login", "1-1//?loginInfo==null?:" + (loginInfo == null) + "&listener==null?:" + (listener == null ? true : false) + "");
      }

   }

   private void logInfo(String method, String msg) {
      ELog.logi("CCLiveLoginManager", method, new String[]{"tag_new_log", "tag_user_call", "tag_login"}, msg);
   }

   private void logError(String method, String msg) {
      ELog.loge("CCLiveLoginManager", method, new String[]{"tag_new_log", "tag_user_call", "tag_login"}, msg);
   }

   private void requestLogin(final LoginInfo loginInfo) {
      this.logInfo("requestLogin", "2-1//?loginInfo");
      // Any earlier login request still held is cancelled first, so two login responses can never
      // both reach this manager.
      if(this.loginRequest != null) {
         this.loginRequest.cancleRequest();
         this.loginRequest = null;
      }

      this.loginRequest = new UserLoginRequest(loginInfo, new RequestCallback<CCLoginInfo>() {
         public void onSuccess(CCLoginInfo response) {
            LoginManager.this.logInfo("requestLogin", "3-1/CCLoginRequest/onSuccess?loginInfo");
            // A missing response, viewer or key ends the chain with 3002, because later steps
            // cannot run without the session key.
            if(response == null || response.getViewer() == null || response.getViewer().getKey() == null) {
               LoginManager.this.loggingIn = false;
               if(LoginManager.this.listener != null) {
                  LoginManager.this.listener.onLoginFailed(ERROR_INVALID_LOGIN_RESPONSE, "login response is valid");
               }

               LoginManager.this.logError("requestLogin", "3-2/CCLoginRequest/onSuccess?login response is valid");
               return;
            }

            LoginManager.this.sessionId = response.getViewer().getKey();
            LoginManager.this.logInfo("requestLogin", "4-1/CCLoginRequest/onSuccess?sessionId");
            LoginManager.this.requestDigestInfo(loginInfo, response);
         }

         public void onFailure(int errorCode, String errorMsg) {
            LoginManager.this.logError("requestLogin", "3-3/CCLoginRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            // Error code -1 is not sent to join reporting. Any other code is reported with status
            // 400 and the message followed by the code in parentheses, for example "timeout(500)".
            if(errorCode != -1) {
               ReportUtils.reportJoin(0, LoginManager.this.roomId, LoginManager.this.userId, 400, errorMsg + "(" + errorCode + ")");
            }

            LoginManager.this.loggingIn = false;
            if(LoginManager.this.listener != null) {
               LoginManager.this.listener.onLoginFailed(errorCode, errorMsg);
            }

         }
      });
   }

   private void requestDigestInfo(LoginInfo loginInfo, final CCLoginInfo loginResponse) {
      this.logInfo("requestDigestInfo", "5-1//loginInfo&loginResponse");
      if(this.digestRequest != null) {
         this.digestRequest.cancleRequest();
         this.digestRequest = null;
      }

      this.digestRequest = new LiveDigestRequest(this.sessionId, this.userId, this.roomId, new RequestCallback<LiveDigestInfo>() {
         public void onSuccess(LiveDigestInfo response) {
            LoginManager.this.logInfo("requestDigestInfo", "6-1/CCDigestRequest/onSuccess?digestResponse");
            // A null digest ends the chain with 3003 and sends no multi-voice request.
            if(response == null) {
               LoginManager.this.loggingIn = false;
               if(LoginManager.this.listener != null) {
                  LoginManager.this.listener.onLoginFailed(ERROR_INVALID_DIGEST_RESPONSE, "digest response is valid");
               }

               LoginManager.this.logError("requestDigestInfo", "6-2/CCDigestRequest/onSuccess?response is valid");
            } else {
               // The getter chain can throw if the room, settings or viewer is null. The catch
               // logs the error and carries on, so a marquee problem never stops the login.
               try {
                  // When the room turns the marquee on (value 1) and the viewer has none, a
                  // default marquee built from the viewer's name is set on the login response that
                  // the listener later receives.
                  if(response.getRoom().getSettings().getMarquee() == 1 && loginResponse.getViewer().getMarquee() == null) {
                     String marqueeText = Marquee.getDefault(loginResponse.getViewer().getName());
                     loginResponse.getViewer().setMarquee(new Marquee(marqueeText));
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  LoginManager.this.logError("requestDigestInfo", "6-3/CCDigestRequest/onSuccess?marquee set error:" + e.getMessage());
               }

               LoginManager.this.requestMultiVoice(loginResponse, response);
            }
         }

         public void onFailure(int errorCode, String errorMsg) {
            LoginManager.this.logError("requestMultiVoice", "6-4/CCDigestRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            // Unlike the login step, digest and multi-voice failures are reported to join
            // reporting for every error code, with the message alone.
            ReportUtils.reportJoin(0, LoginManager.this.roomId, LoginManager.this.userId, 400, errorMsg);
            LoginManager.this.loggingIn = false;
            if(LoginManager.this.listener != null) {
               LoginManager.this.listener.onLoginFailed(errorCode, errorMsg);
            }

         }
      });
   }

   private void requestMultiVoice(final CCLoginInfo loginResponse, final LiveDigestInfo digestResponse) {
      this.logInfo("requestMultiVoice", "7-1//loginResponse&digestResponse");
      // Reads viewMode from the digest room settings, or 0 when the room or settings are missing;
      // the value is sent as a string, e.g. 2 becomes "2".
      int viewMode = digestResponse.getRoom() != null && digestResponse.getRoom().getSettings() != null?digestResponse.getRoom().getSettings().getViewMode():0;
      if(this.multiVoiceRequest != null) {
         this.multiVoiceRequest.cancleRequest();
         this.multiVoiceRequest = null;
      }

      // The session, user and room ids come from fields set earlier in the chain. The request
      // therefore relies on login having stored them first.
      this.multiVoiceRequest = new LiveDigestRequest2(this.sessionId, this.userId, this.roomId, viewMode + "", new RequestCallback<LiveDigestInfo.MultiplevoiceDTO>() {
         public void onSuccess(LiveDigestInfo.MultiplevoiceDTO response) {
            LoginManager.this.logInfo("requestMultiVoice", "8-1/CCMultiVoiceInfoRequest/onSuccess?response");
            // A null multi-voice response ends the chain with 3004.
            if(response == null) {
               LoginManager.this.loggingIn = false;
               if(LoginManager.this.listener != null) {
                  LoginManager.this.listener.onLoginFailed(ERROR_INVALID_MULTI_VOICE_RESPONSE, "mv response is valid");
               }

               LoginManager.this.logError("requestMultiVoice", "8-2/CCMultiVoiceInfoRequest/onSuccess?response is valid");
            } else {
               if(loginResponse != null && loginResponse.getViewer() != null) {
                  LoginManager.this.userName = loginResponse.getViewer().getName();
               }

               // These flags change before the listener runs. A listener that calls login or
               // logout from inside onLoginSuccess therefore sees the chain as finished.
               LoginManager.this.multiVoiceLoaded = true;
               LoginManager.this.loggingIn = false;
               // The multi-voice auth value comes from the digest's room settings, or 0 when the
               // room or settings are missing. It is copied onto the response before that response
               // is handed to the listener.
               response.setAuth(digestResponse.getRoom() != null && digestResponse.getRoom().getSettings() != null?digestResponse.getRoom().getSettings().getMultiVoice():0);
               if(LoginManager.this.listener != null) {
                  LoginManager.this.listener.onLoginSuccess(loginResponse, digestResponse, response);
               }

            }
         }

         public void onFailure(int errorCode, String errorMsg) {
            LoginManager.this.logError("requestMultiVoice", "8-3/CCMultiVoiceInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            ReportUtils.reportJoin(0, LoginManager.this.roomId, LoginManager.this.userId, 400, errorMsg);
            LoginManager.this.loggingIn = false;
            if(LoginManager.this.listener != null) {
               LoginManager.this.listener.onLoginFailed(errorCode, errorMsg);
            }

         }
      });
   }

   /**
    * The name and session key are copied before the request is sent. The log line then shows the
    * user who logged out, even if cancel clears the field before the response arrives.
    */
   public void logout() {
      this.logInfo("logout", "9-1//?user:" + this.userName);
      final String userName = this.userName;
      final String sessionId = this.sessionId;
      // Without a completed login chain, nothing is sent and nothing is logged past the first
      // line.
      if(this.multiVoiceLoaded) {
         new UserLogoutRequest(sessionId, this.userId, this.roomId, new RequestCallback<Object>() {
            public void onSuccess(Object response) {
               // The flag clears only on success. After a failed logout, a later logout call sends
               // the request again.
               LoginManager.this.multiVoiceLoaded = false;
               LoginManager.this.logInfo("logout", "10-1/CCLogoutRequestForView2/onSuccess?user:" + userName + " logout success");
            }

            public void onFailure(int errorCode, String errorMsg) {
               LoginManager.this.logError("logout", "10-2/CCLogoutRequestForView2/onFailure?user:" + userName + " logout failed");
            }
         });
      }

   }

   /**
    * Clears the state first and then cancels all three requests. The listener is not told, and a
    * new login may start right away because loggingIn is false.
    */
   public void cancel() {
      this.userName = "";
      this.multiVoiceLoaded = false;
      this.loggingIn = false;
      if(this.loginRequest != null) {
         this.loginRequest.cancleRequest();
         this.loginRequest = null;
      }

      if(this.digestRequest != null) {
         this.digestRequest.cancleRequest();
         this.digestRequest = null;
      }

      if(this.multiVoiceRequest != null) {
         this.multiVoiceRequest.cancleRequest();
         this.multiVoiceRequest = null;
      }

   }

   /**
    * Exactly one of these methods is called for each login that passes the null and
    * already-running checks, unless cancel stops the chain first.
    */
   public interface LoginListener {
      void onLoginSuccess(CCLoginInfo loginInfo, LiveDigestInfo digestInfo, LiveDigestInfo.MultiplevoiceDTO multiVoice);

      void onLoginFailed(int errorCode, String errorMsg);
   }
}
