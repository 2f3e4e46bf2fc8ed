/*
 * Bridges the "cc_live_flutter_plugin" method channel to the live and replay SDKs and opens their
 * native screens. Login calls take an argument map, check its required keys, and build an SDK
 * login object. They then request storage permission, start the asynchronous SDK login and answer
 * Flutter with a JSON string built by getReturnData. The room, account, custom-info and viewer
 * fields are written by the login methods and read by the SDK message listener set up in
 * onAttachedToEngine. That listener turns an incoming goods message into a GoodsInfo JSON payload
 * and pushes it as a route on the cached "cc_live_engine". Every screen launch and permission
 * request uses the activity field, so an activity must be attached before any of these calls
 * arrive.
 */
package com.bokecc.cc_live_flutter_plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.dwlivedemo.activity.DownloadListActivity;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.VerticalLiveActivity;
import com.bokecc.dwlivedemo.utils.LoginUtils;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.bokecc.gson.Gson;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both FlutterPlugin and ActivityAware because it needs engine-level objects
 * (messenger, application context) and, separately, the current Activity, which is needed to
 * launch screens and request permissions.
 */
public class CcLiveFlutterPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    private static final String TAG = "CcLiveFlutterPlugin";
    /**
     * Created in onAttachedToEngine; onDetachedFromEngine clears its handler.
     */
    private MethodChannel channel;
    /**
     * Null until onAttachedToActivity runs; replaced on reattach after a configuration change.
     */
    private Activity activity;
    /**
     * Cast to Application when the SDK is initialised, so it must be the application context
     * supplied by the binding.
     */
    private Context appContext;
    /**
     * Session state written by loginLive and loginPlayback and read by the message listener to
     * fill GoodsInfo.
     */
    private String mRoomId;
    private String mAccountId;
    /**
     * Set only after a successful SDK login, from the SDK's viewer.
     */
    private String mViewerId;
    private String mCustomInfo;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        appContext = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "cc_live_flutter_plugin");
        channel.setMethodCallHandler(this);

        // 去除隐私协议初始化
        DWApplication.getInstance().initWithoutPrivacy((Application) appContext);

        // Registered once per engine attach, so it receives SDK messages for every later session.
        DWApplication.getInstance().setMessageChannel(new DWApplication.OnChannelMessageListener() {
            @Override
            public void onMessage(String msg) {

                // Messages that arrive before any login has stored a room and account are logged
                // and dropped. For example, a message sent before the first loginLive call never
                // opens a page.
                if (TextUtils.isEmpty(mRoomId) || TextUtils.isEmpty(mAccountId)) {
                    Log.e(TAG, "mRoomId or mAccountId is empty, onMessage: " +msg);
                    return;
                }

                Log.i(TAG, "onMessage: "+ msg);

                // JSON parse errors and any failure while starting the activity are caught here
                // and only printed.
                try {
                    JSONObject jsonObject = new JSONObject(msg);

                    String goodsId = "";
                    String liveId = "";
                    // Copies the session fields at the moment the message arrives, so a later
                    // login does not change this payload.
                    String roomId = mRoomId;
                    String accountId = mAccountId;
                    String customInfo = mCustomInfo;
                    String viewerId = mViewerId;

                    GoodsInfo mFlutterMessageBean = new GoodsInfo();

                    // "id" may be a number or a string; concatenating with "" turns either into
                    // text, e.g. 42 becomes "42". With no "id" key the goods id stays empty.
                    if (jsonObject.has("id")) {
                        goodsId = jsonObject.get("id") + "";
                    }
                    mFlutterMessageBean.setGoodsId(goodsId);
                    // liveId is always the empty string in this payload.
                    mFlutterMessageBean.setLiveId(liveId);
                    mFlutterMessageBean.setRoomId(roomId);
                    mFlutterMessageBean.setAccountId(accountId);
                    mFlutterMessageBean.setCustomInfo(customInfo);
                    mFlutterMessageBean.setViewerId(viewerId);

                    // 将消息转成json
                    Gson gson = new Gson();
                    // Gson uses the GoodsInfo field names as the JSON keys, e.g.
                    // {"goodsId":"42","liveId":"",...}.
                    String json = gson.toJson(mFlutterMessageBean);

                    // The activity is bound to the engine cached under "cc_live_engine" rather
                    // than the engine this plugin is attached to.
                    Intent intent = FlutterActivity.withCachedEngine("cc_live_engine").build(activity);
                    activity.startActivity(intent);

                    // The route is pushed on the cached engine, not on the engine this plugin is
                    // attached to, so the goods page opens inside the activity started just above.
                    // The goods JSON follows the route name after "?", where the goods page reads it.
                    FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("cc_live_engine");
                    if (flutterEngine != null) {
                        flutterEngine.getNavigationChannel().pushRoute("/goods_detail?" + json);
                    }

                    Log.i(TAG, "onMessage: invokeMethod");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Only this branch answers with a plain string instead of the JSON code/msg form.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("loginLandLive")) {
            /**参数
            roomId
            accountId
            viewerName
            viewerToken
            secondaryVerify, "1"代表需要二次验证，"0"代表不需要二次验证
            viewerCustomUa
            viewerCustomInfo
            groupId
             **/
            try {
                // Non-map arguments throw ClassCastException, which the catch below reports as
                // code -1 with the exception text. A null map is also answered with -1.
                Map option = (Map) call.arguments;
                if (option != null) {
                    // true selects the landscape screen after login.
                    loginLive(true, option, result);
                    return;
                }
                result.success(getReturnData(-1, "请检查参数"));
            } catch (Exception e) {
                e.printStackTrace();
                result.success(getReturnData(-1, "请检查参数：" + e.getMessage()));
                return;
            }
        } else if (call.method.equals("loginVerticalLive")) {
            /**参数
            roomId
            accountId
            viewerName
            viewerToken
            secondaryVerify, "1"代表需要二次验证，"0"代表不需要二次验证
            viewerCustomUa
            viewerCustomInfo
            groupId
             **/
            try {
                Map option = (Map) call.arguments;
                if (option != null) {
                    // false selects the vertical screen after login.
                    loginLive(false, option, result);
                    return;
                }
                result.success(getReturnData(-1, "请检查参数"));
            } catch (Exception e) {
                e.printStackTrace();
                result.success(getReturnData(-1, "请检查参数：" + e.getMessage()));
                return;
            }
        } else if (call.method.equals("loginOnlinePlayback")) {
            /**参数
            roomId
            accountId
            recordId
            viewerName
            viewerToken
            secondaryVerify, "1"代表需要二次验证，"0"代表不需要二次验证
            viewerCustomUa
            viewerCustomInfo
            groupId
             **/
            try {
                Map option = (Map) call.arguments;
                if (option != null) {
                    // Same argument handling as the live branches, but routed to the replay login.
                    loginPlayback(option, result);
                    return;
                }
                result.success(getReturnData(-1, "请检查参数"));
            } catch (Exception e) {
                e.printStackTrace();
                result.success(getReturnData(-1, "请检查参数：" + e.getMessage()));
                return;
            }
        } else if (call.method.equals("enterLocalPlayback")) {
            // Arguments are ignored for offline playback; only the storage permission result
            // decides the outcome.
            Log.i(TAG, "enterLocalReplay?options");
            checkoutLocalReplayPermission(new PermissionCallback() {
                @Override
                public void onSuccess() {
                    // Success is reported before the download list is started, so Flutter gets its
                    // answer even if the launch later fails.
                    result.success(getReturnData(200, "跳转成功"));
                    Intent intent = new Intent(activity, DownloadListActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailed() {
                    // Code -2 signals denied permission, distinct from -1 for bad arguments.
                    result.success(getReturnData(-2, "离线回放功能需要设备存储权限，请前往设置中允许存储权限后进入"));
                }
            });
            return;
        } else {
            // Any other method name is reported as not implemented.
            result.notImplemented();
        }
    }

    /**
     * Validates the replay options, fills ReplayLoginInfo, asks for storage permission, then logs
     * in to replay and opens the replay screen with the record id.
     */
    private void loginPlayback(Map option, Result callback) {
        // only the keys are logged, the map holds the viewer token
        Log.i(TAG, "loginReplay?options=" + option.keySet().toString());
        String roomId;
        String accountId;
        String recordId;
        String userName = "";
        String password = "";
        String isSecondVerify = "";
        String viewerCustomUa = "";
        String viewerCustomInfo = "";
        String groupId = "";

        // The session fields are reset, then given this call's room and account before validation.
        // A rejected call therefore still replaces the previous session's values, and mViewerId
        // stays empty until a login succeeds.
        mRoomId = "";
        mAccountId = "";
        mCustomInfo = "";
        mViewerId = "";

        // Values are cast to String; a non-string value throws and is answered with -1 by
        // onMethodCall.
        roomId = (String) option.get("roomId");
        mRoomId = roomId;
        accountId = (String) option.get("accountId");
        mAccountId = accountId;
        recordId = (String) option.get("recordId");

        if (option.containsKey("viewerName")) {
            userName = (String) option.get("viewerName");
        }

        if (option.containsKey("viewerToken")) {
            password = (String) option.get("viewerToken");
        }

        // Only the exact string "1" enables secondary verification. An absent key becomes "0", and
        // values such as "true" or "0" give false.
        if (option.containsKey("secondaryVerify")) {
            isSecondVerify = (String) option.get("secondaryVerify");
        } else {
            isSecondVerify = "0";
        }
        boolean secondVerify = "1".equals(isSecondVerify);

        // roomId, accountId and recordId are all required. A missing one is answered with -1
        // before any permission request is made.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(recordId) || callback == null) {
            if (callback != null) {
                callback.success(getReturnData(-1, "请检查参数"));
            }
            return;
        }

        if (option.containsKey("viewerCustomUa")) {
            viewerCustomUa = (String) option.get("viewerCustomUa");
        }

        if (option.containsKey("viewerCustomInfo")) {
            viewerCustomInfo = (String) option.get("viewerCustomInfo");
            mCustomInfo = viewerCustomInfo;
        }

        if (option.containsKey("groupId")) {
            groupId = (String) option.get("groupId");
        }
        Log.e(TAG, "roomId=" + roomId);
        Log.e(TAG, "accountId=" + accountId);
        Log.e(TAG, "recordId=" + recordId);
        Log.e(TAG, "userName=" + userName);
        // The token itself is never logged, only whether one was given.
        Log.e(TAG, "password=" + (TextUtils.isEmpty(password) ? "" : "***"));
        Log.e(TAG, "isSecondVerify=" + secondVerify);
        Log.e(TAG, "viewerCustomUa=" + viewerCustomUa);
        Log.e(TAG, "viewerCustomInfo=" + viewerCustomInfo);
        Log.e(TAG, "groupId=" + groupId);
        // Optional fields are set only when non-empty, so an empty string behaves the same as a
        // missing key.
        final ReplayLoginInfo loginInfo = new ReplayLoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(accountId);
        loginInfo.setRecordId(recordId);
        if (!TextUtils.isEmpty(userName)) {
            loginInfo.setViewerName(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            loginInfo.setViewerToken(password);
        }
        if (secondVerify) {
            // Left unset when verification is not requested, so the SDK keeps its own default.
            loginInfo.setSecondaryVerify(1);
        }
        if (!TextUtils.isEmpty(viewerCustomUa)) {
            loginInfo.setViewerCustomUa(viewerCustomUa);
        }
        if (!TextUtils.isEmpty(viewerCustomInfo)) {
            loginInfo.setViewerCustomInfo(viewerCustomInfo);
        }
        if (!TextUtils.isEmpty(groupId)) {
            loginInfo.setGroupId(groupId);
        }
        // checkoutReplayPermission calls onSuccess whatever the grant result, so login starts even
        // without storage access.
        checkoutReplayPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                // Login is asynchronous; the Flutter result is answered from the listener
                // callbacks below.
                DWLiveReplay.getInstance().startLogin(loginInfo, new DWLiveReplayLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                        // The result is sent before the replay screen opens and before the viewer
                        // id is read.
                        callback.success(getReturnData(200, "登录成功"));
                        MyReplayActivity.openActivity(activity, false, recordId, false);

                        try {
                            // If reading the viewer throws, mViewerId keeps the empty string set
                            // at the start of this method.
                            mViewerId = DWLiveReplay.getInstance().getViewer().getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginFailed(int error, String msg) {
                        // The SDK error code is passed through as the result code, with a message
                        // chosen by LoginUtils.
                        callback.success(getReturnData(error, LoginUtils.getErrorMessage(error, msg)));
                    }

                    @Override
                    public void onException(DWLiveException e) {
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Shared by the landscape and vertical live logins. isLandLive only decides which screen opens
     * after a successful login.
     */
    private void loginLive(boolean isLandLive, Map option, Result callback) {
        String roomId;
        String accountId;
        String userName = "";
        String password = "";
        String isSecondVerify = "";
        String viewerCustomUa = "";
        String viewerCustomInfo = "";
        String groupId = "";

        // Room and account are stored before validation. Unlike loginPlayback, mCustomInfo and
        // mViewerId are not reset here, so they keep earlier values until overwritten.
        roomId = (String) option.get("roomId");
        mRoomId = roomId;
        accountId = (String) option.get("accountId");
        mAccountId = accountId;

        if (option.containsKey("viewerName")) {
            userName = (String) option.get("viewerName");
        }

        if (option.containsKey("viewerToken")) {
            password = (String) option.get("viewerToken");
        }

        // Same rule as replay: only "1" turns on secondary verification.
        if (option.containsKey("secondaryVerify")) {
            isSecondVerify = (String) option.get("secondaryVerify");
        } else {
            isSecondVerify = "0";
        }
        boolean secondVerify = "1".equals(isSecondVerify);

        if (option.containsKey("viewerCustomUa")) {
            viewerCustomUa = (String) option.get("viewerCustomUa");
        }

        if (option.containsKey("viewerCustomInfo")) {
            viewerCustomInfo = (String) option.get("viewerCustomInfo");
            mCustomInfo = viewerCustomInfo;
        }

        if (option.containsKey("groupId")) {
            groupId = (String) option.get("groupId");
        }

        // Only roomId and accountId are required for live. Failure is answered with -1.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accountId) || callback == null) {
            if (callback != null) {
                callback.success(getReturnData(-1, "请检查参数"));
            }
            return;
        }
        Log.e(TAG, "roomId=" + roomId);
        Log.e(TAG, "accountId=" + accountId);
        Log.e(TAG, "userName=" + userName);
        Log.e(TAG, "password=" + (TextUtils.isEmpty(password) ? "" : "***"));
        Log.e(TAG, "viewerCustomUa=" + viewerCustomUa);
        Log.e(TAG, "viewerCustomInfo=" + viewerCustomInfo);
        Log.e(TAG, "secondVerify=" + isSecondVerify);
        Log.e(TAG, "groupId=" + groupId);
        // Optional fields are applied only when non-empty, as in loginPlayback.
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(accountId);
        if (!TextUtils.isEmpty(userName)) {
            loginInfo.setViewerName(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            loginInfo.setViewerToken(password);
        }
        if (secondVerify) {
            loginInfo.setSecondaryVerify(1);
        }
        if (!TextUtils.isEmpty(viewerCustomUa)) {
            loginInfo.setViewerCustomUa(viewerCustomUa);
        }
        if (!TextUtils.isEmpty(viewerCustomInfo)) {
            loginInfo.setViewerCustomInfo(viewerCustomInfo);
        }
        if (!TextUtils.isEmpty(groupId)) {
            loginInfo.setGroupId(groupId);
        }
        // userName is reassigned above, so it is not effectively final; this copy lets the
        // anonymous classes below capture it.
        String finalUserName = userName;
        // checkoutLivePermission calls onSuccess whatever the grant result.
        checkoutLivePermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                        // Success is reported first; the viewer id and screen launch follow.
                        callback.success(getReturnData(200, "登录成功"));

                        try {
                            // A failure here is printed and leaves mViewerId with its previous
                            // value.
                            mViewerId = DWLive.getInstance().getViewer().getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Both screens receive the account id, the viewer name (possibly empty)
                        // and the room id.
                        if (isLandLive) {
                            LivePlayActivity.openActivity(activity, false, accountId, finalUserName, roomId, false);
                        } else {
                            VerticalLiveActivity.openActivity(activity, false, accountId, finalUserName, roomId, false);
                        }
                    }

                    @Override
                    public void onLoginFailed(int error, String msg) {
                        callback.success(getReturnData(error, LoginUtils.getErrorMessage(error, msg)));
                    }

                    @Override
                    public void onException(DWLiveException e) {
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.success(getReturnData(-2, "请授予需要的权限"));
            }
        });
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /**
     * Builds the JSON by hand; JSONObject.quote adds the surrounding quotes and escapes the
     * message. For example, (200, "ok") gives {"code":200,"msg":"ok"}.
     */
    private String getReturnData(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    /**
     * Requests external storage read and write through the Permissions helper. The Integer result
     * is ignored, so onSuccess follows any outcome.
     */
    private void checkoutLivePermission(PermissionCallback callback) {
        Permissions.request(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // If the activity is finishing or destroyed, neither callback runs, so the login
                // never starts and the Flutter call receives no answer.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                callback.onSuccess();
            }
        });
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // This activity is the context for every launch and permission request in this class.
        activity = binding.getActivity();
    }

    /**
     * activity keeps its previous value until onReattachedToActivityForConfigChanges replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
    }

    /**
     * Unlike the other two permission checks, this one only calls onSuccess when the result is 0;
     * any other value goes to onFailed.
     */
    private void checkoutLocalReplayPermission(PermissionCallback callback) {
        Permissions.request(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (integer != 0) {
                    callback.onFailed();
                    return;
                }

                callback.onSuccess();
            }
        });
    }

    /**
     * Behaves like checkoutLivePermission: onSuccess follows any result unless the activity is
     * finishing or destroyed.
     */
    private void checkoutReplayPermission(PermissionCallback callback) {
        Permissions.request(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                callback.onSuccess();
            }
        });
    }

    /**
     * Of the three permission checks, only checkoutLocalReplayPermission ever calls onFailed.
     */
    interface PermissionCallback {
        void onSuccess();
        void onFailed();
    }

    /**
     * Payload serialized by Gson in the message listener and appended to the "/goods_detail?"
     * route. Its field names are the JSON keys the goods page receives.
     */
    public static class GoodsInfo {
        /**
         * Filled from the message's "id" key, or empty when that key is absent.
         */
        private String goodsId;
        private String liveId;
        private String roomId;
        private String accountId;
        private String customInfo;
        private String viewerId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getCustomInfo() {
            return customInfo;
        }

        public void setCustomInfo(String customInfo) {
            this.customInfo = customInfo;
        }

        public String getViewerId() {
            return viewerId;
        }

        public void setViewerId(String viewerId) {
            this.viewerId = viewerId;
        }
    }
}
