/*
 * Static wrappers over EasyHttp for login, QR-code decoding, and partner and course operations.
 * Apart from the QR call, each request posts to the same login path on a fixed base URL, and all
 * but login pass an action value. login chains a second request: a response that is not live
 * triggers a playback-data lookup, and the caller's callback fires only after that lookup ends.
 * checkCourse sorts the course list by weight before the caller sees it.
 */
package com.zalrerex.noncoresdk;

import android.text.TextUtils;

import com.zalrerex.http.EasyHttp;
import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.exception.ApiException;
import com.zalrerex.http.request.GetRequest;
import com.zalrerex.http.request.PostRequest;
import com.zalrerex.http.subsciber.CallBackSubsciber;
import com.zalrerex.noncoresdk.bean.CourseListBean;
import com.zalrerex.noncoresdk.bean.LoginBean;
import com.zalrerex.noncoresdk.bean.PartnerListBean;
import com.zalrerex.noncoresdk.bean.PlaybackDataConverter;
import com.zalrerex.noncoresdk.bean.PrePlaybackEntity;
import com.zalrerex.noncoresdk.bean.ScanQRLoginBean;
import com.zalrerex.sdk.http.PreDataRequestManager;
import com.zalrerex.sdk.model.PreDataForPlaybackInitModel;

import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TFApiService {
    private static final String KEY_ACTION = "action";
    private static final String KEY_ID = "id";
    private static final String KEY_UID = "uid";
    private static final String KEY_PID = "pid";
    private static final String SCANQRCODE_URL = "https://open.videovendor.example/live/mobile/scanQrcodeV2.php";
    private static final String LOGIN_URL = "/live/mobile/login_v2.php";
    /**
     * Created on the first playback lookup and reused by all later ones, since the field is
     * static.
     */
    private static PreDataRequestManager preDataRequestManager;

    public static void login(String userId,
                             String id,
                             String password,
                             String nickName,
                             final SimpleCallBack<LoginBean> callBack) {

        Map<String, String> params = new HashMap<>();
        params.put(KEY_UID, userId);
        params.put(KEY_ID, id);
        // The password is sent only when non-empty; null or "" leaves the key out.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        params.put("nickname", nickName);


        // Unlike the other posts here, no action key is sent.
        EasyHttp.post(LOGIN_URL)
                .baseUrl("https://open.videovendor.example")
                .params(params)
                .execute(new SimpleCallBack<LoginBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both branches accept a null callBack and then just drop the result.
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // A live login finishes here; otherwise the bean is passed on, so
                        // onSuccess fires only once the playback type is known, or onError if that
                        // lookup fails.
                        if (loginBean.isLiving()) {
                            if (callBack != null) {
                                callBack.onSuccess(loginBean);
                            }
                        } else {
                            requestPlaybackType(loginBean, callBack);
                        }
                    }
                });
    }

    /**
     * 如果是回放需要请求回放类型
     */
    private static void requestPlaybackType(final LoginBean loginBean,
                                            final SimpleCallBack<LoginBean> callBack) {
        if (preDataRequestManager == null) {
            // Built from EasyHttp's context, so EasyHttp must already hold one.
            preDataRequestManager = new PreDataRequestManager(EasyHttp.getContext());
        }
        // The access token from the login response selects whose playback data is fetched.
        preDataRequestManager.requestPlaybackData(loginBean.getAccess_token(),
                new PlaybackDataConverter(),
                new PreDataForPlaybackInitModel.Callback<PrePlaybackEntity>() {

                    @Override
                    public void success(PrePlaybackEntity result) {
                        // Sets the type on the same bean the caller receives.
                        loginBean.setVideoType(result.getVideoType());
                        if (callBack != null) {
                            callBack.onSuccess(loginBean);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String msg) {
                        if (callBack != null) {
                            // Wraps the message and code in an ApiException, so the caller handles
                            // this failure through the same onError as a network error.
                            callBack.onError(new ApiException(new Throwable(msg), errorCode));
                        }
                    }
                });
    }

    /**
     * 扫码登录-解析二维码地址
     */
    public static void decodeScanUrl(String qrCodeUrl, SimpleCallBack<ScanQRLoginBean> callBack) {
        try {
            // The QR URL is UTF-8 encoded before it is added as a query value.
            EasyHttp.get(SCANQRCODE_URL).params("qrCodeUrl", URLEncoder.encode(qrCodeUrl, "UTF-8")).execute(callBack);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // callBack is used without a null check here, so callers must pass one; 400 marks this
            // local encoding failure.
            callBack.onError(new ApiException(e, 400));
        }
    }

    /**
     * 获取角色列表
     *
     * @param uid 用户uid
     */
    public static void partnerList(String uid, final SimpleCallBack<PartnerListBean> callBack) {
        // action listPartner returns the role list for the uid.
        EasyHttp.post(LOGIN_URL)
                .baseUrl("https://open.videovendor.example")
                .params(KEY_UID, uid)
                .params(KEY_ACTION, "listPartner")
                .execute(callBack);
    }

    /**
     * 删除已登录的用户/角色
     *
     * @param uid     用户uid
     * @param listKey 列表页标识
     */
    public static void delPartner(String uid, String listKey, final SimpleCallBack<String> callBack) {
        // listKey names the entry to delete under action delUserPid.
        EasyHttp.post(LOGIN_URL)
                .baseUrl("https://open.videovendor.example")
                .params(KEY_UID, uid)
                .params("listKey", listKey)
                .params(KEY_ACTION, "delUserPid")
                .execute(callBack);
    }

    /**
     * 获取课程列表
     */
    public static void courseList(String uid, int page, int last_id, String listKey, String listSign, final SimpleCallBack<CourseListBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ACTION, "listCourse");
        params.put(KEY_UID, uid);
        // Numbers are sent as text, e.g. page 2 becomes "2".
        params.put("page", "" + page);
        params.put("last_id", "" + last_id);
        params.put("listKey", listKey);
        params.put("listSign", listSign);
        EasyHttp.post(LOGIN_URL)
                .baseUrl("https://open.videovendor.example")
                .params(params)
                .execute(callBack);
    }

    /**
     * 验证是否有此课程的权限
     *
     * @param ids 课程id
     */
    public static void checkCourse(String uid, String ids, final SimpleCallBack<CourseListBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ACTION, "checkCourse");
        params.put(KEY_UID, uid);
        params.put("ids", ids);
        // Uses the Observable form of execute so a map step can reorder the result before it
        // reaches the callback.
        EasyHttp.post(LOGIN_URL)
                .baseUrl("https://open.videovendor.example")
                .params(params)
                .execute(CourseListBean.class)
                .map(new Function<CourseListBean, CourseListBean>() {
                    @Override
                    public CourseListBean apply(CourseListBean courseListBean) throws Exception {
                        // Sorts the list in place by ascending weight, e.g. weights 5, 1, 3 become
                        // 1, 3, 5; Collections.sort is stable, so equal weights keep their order.
                        Collections.sort(courseListBean.getList(), new Comparator<CourseListBean.CourseBean>() {
                            @Override
                            public int compare(CourseListBean.CourseBean o1, CourseListBean.CourseBean o2) {
                                if (o1.getWeight() == o2.getWeight()) {
                                    return 0;
                                }
                                // Compares instead of subtracting, so large weights cannot
                                // overflow into a wrong sign.
                                return o1.getWeight() > o2.getWeight() ? 1 : -1;
                            }
                        });
                        return courseListBean;
                    }
                })
                .subscribeWith(new CallBackSubsciber<CourseListBean>(EasyHttp.getContext(), callBack));
    }
}
