/*
 * Static front end for the SDK's HTTP API: most public methods fetch a cached ZalrerexApi client,
 * start one call on it, subscribe the caller's observer with work on Schedulers.io() and delivery
 * on the Android main thread, and return the unscheduled source observable. Clients are built once
 * per proxy mode from the context stored by init, so init should run before the first request. The
 * proxy mode comes from setProxy and cancelProxy, and a cached client keeps the proxy it was built
 * with until release empties the cache. A lazily created CompositeDisposable, filled by
 * BaseObserver, lets reset dispose every outstanding subscription at once.
 */
package com.zalrerex.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.model.gson.GetInviteListGson;
import com.zalrerex.sdk.model.gson.LikeResultGson;
import com.zalrerex.sdk.module.NetWorkEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ApiService {
    /**
     * Reassigned by getApi whenever a client is built; both branches there set it to the HTTPS
     * host.
     */
    public static String apiBaseUrl = "https://open.vendor-api.example";
    private static final String httpApiBaseUrl = "http://open.vendor-api.example";
    private static final String httpsApiBaseUrl = "https://open.vendor-api.example";
    /**
     * Used as the initial capacity of the client cache (one slot per proxy mode) and also sent as
     * the count argument of getOperations.
     */
    private static final int COUNT = 2;
    private static final String INTERACTION_QA_ACTION = "question";
    private static final String INTERACTION_REPORT_ACTION = "report";
    private static final String SENDFLOWER_ACTION = "send";
    private static final String SET_OPERATION_ACTION = "get";
    private static final String GET_OPERATION_ACTION = "list";
    private static final String MEDIA_STATUS = "mediastatus";
    private static final String USER_LEAVE = "leave";
    private static final String LIVE_CMD = "live.cmd";
    private static final String PLAYBACK_QUESTIONS_CALLBACK = "liveQuestionCallback";
    /**
     * Client cache keyed by PROXY or NO_PROXY; entries are created on first use in getApi and
     * dropped by release.
     */
    private static ConcurrentHashMap<Integer, ZalrerexApi> mApiManager = new ConcurrentHashMap<>(COUNT);
    private static final int PROXY = 1;
    private static final int NO_PROXY = 2;
    /**
     * Read by isProxy and by getApi when building the proxied client; a port of 0 or -1 counts as
     * no proxy.
     */
    private static String proxyHost = null;
    private static int proxyPort = 0;

    /**
     * Application context handed to RetrofitGenerator for every client; set once by init.
     */
    static Context mContext;

    /**
     * Only the first call has effect and later contexts are ignored. Keeping the application
     * context rather than the caller's keeps an Activity from being held by this static field.
     */
    public static void init(Context context) {
        if(mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * 获取默认的httpClient,代理或直连
     * 启用代理返回的是启用了代理的请求，否则返回不启用代理的请求
     *
     * @return api
     */
    private static ZalrerexApi getDefaultApi() {
        // Asks for the proxied client; getApi downgrades this to the direct client when no proxy
        // is configured.
        return getApi(PROXY);
    }

    /**
     * 获取api 类型种类可选
     *
     * @param type 代理或直连
     * @return api
     */
    private static synchronized ZalrerexApi getApi(int type) {
        // Recreates the map if it is ever null, so the lookup below always has a cache to read.
        if(mApiManager == null) {
            mApiManager = new ConcurrentHashMap<>(COUNT);
        }
        // A PROXY request without a usable proxy is served from the NO_PROXY slot, so both modes
        // share one client in that case. Example: proxyHost is null, type 1 becomes 2 and the
        // direct client is returned.
        if(!isProxy()) {
            type = NO_PROXY;
        }
        // A cached client is returned as is, even if setProxy changed host or port after it was
        // built; release empties the cache so the next call rebuilds with the new settings.
        ZalrerexApi api = mApiManager.get(type);
        if(api == null) {
            if(type == PROXY) {
                apiBaseUrl = httpsApiBaseUrl;
                // Proxied client built with the current host and port.
                api = RetrofitGenerator.getRetrofit(mContext, apiBaseUrl, proxyHost, proxyPort).create(ZalrerexApi.class);
            } else {
                apiBaseUrl = httpsApiBaseUrl;
                // Empty host and port -1 are passed so the generated client is built without a
                // proxy.
                api = RetrofitGenerator.getRetrofit(mContext, apiBaseUrl, "", -1).create(ZalrerexApi.class);
            }
            // The method is synchronized, so two threads racing on an empty slot cannot both build
            // and store a client.
            mApiManager.put(type, api);
        }
        return api;
    }

    /**
     * 更新hostGroup配置信息
     *
     * @param hostGroup
     */
    public static void setHostGroup(List<List<String>> hostGroup) {
        // A null group is ignored, leaving the host groups already held by RetrofitGenerator
        // unchanged.
        if(hostGroup == null) {
            return;
        }
        RetrofitGenerator.setHostGroup(hostGroup);
    }

    /**
     * 设置proxy代理
     *
     * @param host proxy host
     * @param port proxy port
     */
    public static void setProxy(String host, int port) {
        // Does not touch an already cached proxied client; see getApi.
        proxyHost = host;
        proxyPort = port;
    }

    /**
     * 返回是否启用proxy
     *
     * @return
     */
    public static boolean isProxy() {
        // Both parts are needed: a host with port 0, or a positive port with an empty host, counts
        // as no proxy.
        return !TextUtils.isEmpty(proxyHost) && proxyPort > 0;
    }

    /**
     * 删除proxy相关设置
     */
    public static void cancelProxy() {
        // A null host together with port -1 makes isProxy return false, so later default requests
        // go through the direct client.
        proxyHost = null;
        proxyPort = -1;
    }

    /**
     * 通过口令获取token
     *
     * @param accessKey
     * @return Observable
     */
    public static Observable<ResponseBody> getTokenWithAccessKey(String accessKey, Observer<ResponseBody> observer) {
        // Pattern shared by the wrappers below: the request runs on the I/O scheduler and the
        // observer is called on the main thread, but the returned observable is the source without
        // those schedulers, so subscribing to it again issues a new request on the subscriber's
        // thread.
        Observable<ResponseBody> observable = getDefaultApi().getTokenWithAccessKey(accessKey);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 初始化直播
     *
     * @param accessToken
     * @return Observable
     */
    public static Observable<ResponseBody> initLive(String accessToken, Map<String, String> parameterMap, Observer<ResponseBody> observer) {
        // parameterMap is handed to the API method unchanged alongside the token.
        Observable<ResponseBody> observable = getDefaultApi().initLive(accessToken, parameterMap);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 获取控制指令
     *
     * @param token 认证token
     * @param p     页码
     * @return Observable<ResponseBody>
     */
    public static Observable<ResponseBody> getCommand(String token, int p, Observer<ResponseBody> observer) {
        // p is the page number sent with the token.
        Observable<ResponseBody> observable = getDefaultApi().getCommand(token, p);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 发送问答
     *
     * @param accessToken
     * @param content
     * @return Observable
     */
    public static Observable<ResponseBody> sendQA(String accessToken, String content, String replyID, Observer<ResponseBody> observer) {
        // The "question" action tells the shared interaction endpoint to treat content as a
        // question.
        Observable<ResponseBody> observable = getDefaultApi().interaction(INTERACTION_QA_ACTION, content,
                accessToken);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 发送问题举报
     *
     * @param accessToken
     * @param content
     * @return Observable
     */
    public static Observable<ResponseBody> sendReport(String accessToken, String content, Observer<ResponseBody> observer) {
        // Same interaction endpoint as sendQA, told apart only by the "report" action.
        Observable<ResponseBody> observable = getDefaultApi().interaction(INTERACTION_REPORT_ACTION, content,
                accessToken);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 签到
     *
     * @param accessToken
     * @param signId
     * @return
     */
    public static Observable<ResponseBody> sign(String accessToken, String signId, Observer<ResponseBody> observer) {
        // The action string "sign" is fixed here; signId is forwarded unchanged.
        Observable<ResponseBody> observable = getDefaultApi().sign(accessToken, "sign", signId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /***
     * 获取问答列表
     * @param token
     * @return
     */
    public static Observable<ResponseBody> getQuestionList(String token, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getDefaultApi().getQuestionList(token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /***
     *
     * 发送鲜花
     * @param token
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> sendFlower(String token, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getDefaultApi().sendFlower(SENDFLOWER_ACTION, token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    public static Observable<ResponseBody> vote(String vid, String option, String token, Observer<ResponseBody> observer) {
        // The four-argument vote call sends the chosen option under the "vote" action.
        Observable<ResponseBody> observable = getDefaultApi().vote(vid, "vote", option, token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    public static Observable<ResponseBody> getVoteDetail(String vid, String token, Observer<ResponseBody> observer) {
        // Uses the three-argument vote overload with action "getVoteList", so no option is sent.
        Observable<ResponseBody> observable = getDefaultApi().vote(vid, "getVoteList", token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 加载上麦、展示、桌板等操作
     */
    public static Observable<NetWorkEntity> getOperations(String pullUrl, String token, Observer<NetWorkEntity> observer) {
        // Sends action "list" and COUNT, that is 2, along with the pull URL and token.
        Observable<NetWorkEntity> observable = getDefaultApi().getOperators(GET_OPERATION_ACTION, pullUrl, COUNT, token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 加载上麦、展示、桌板等操作
     */
    public static Observable<ResponseBody> getNgbIpList(String action, String sign, String token, Observer<ResponseBody> observer) {
        // Sends the fixed action "get" together with the caller's own action and sign values
        // through setOperator.
        Observable<ResponseBody> observable = getDefaultApi().setOperator(SET_OPERATION_ACTION, action, sign, token);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 初始化回放数据，vodLive 为 0 时不带 vodLive 参数请求
     *
     * @param onPlayback 回调名
     * @param token
     * @param vodLive
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> initPlayback(String onPlayback, String token, int vodLive, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = null;
        // vodLive 0 selects the overload without the vodLive parameter, so the request carries
        // none; any other value, for example 3, is sent through the three-argument overload.
        if(vodLive == 0) {
            observable = getDefaultApi().initPlayback(onPlayback, token);
        } else {
            observable = getDefaultApi().initPlayback(onPlayback, token, vodLive);
        }
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过token获取表示回放还是录播
     *
     * @param token    access_token
     * @param onPlayBack action
     * @return Observable<ResponseBody>
     */
    public static Observable<ResponseBody> getVideoType(String token, String onPlayBack, Observer<ResponseBody> observer) {
        // onPlayBack is passed as the action together with the token.
        Observable<ResponseBody> observable = getDefaultApi().playbackData(token, onPlayBack);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过完整url请求
     *
     * @param url
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> doRequest(String url, Map<String, String> header, Observer<ResponseBody> observer) {
        // Requests an absolute URL through the default client, passing the header map to the API
        // method.
        Observable<ResponseBody> observable = getDefaultApi().getRxRequest(url, header);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过完整url请求
     *
     * @param url
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> doRequest(String url, Observer<ResponseBody> observer) {
        // Same absolute-URL request without a header map.
        Observable<ResponseBody> observable = getDefaultApi().getRxRequest(url);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过完整url请求
     *
     * @param url
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> postRequest(String url, Map<String, String> parameterMap, Observer<ResponseBody> observer) {
        // Posts parameterMap to an absolute URL through the default client.
        Observable<ResponseBody> observable = getDefaultApi().postRxRequest(url, parameterMap);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过完整url请求
     * (该请求忽略代理和BODY)
     *
     * @param url
     * @param observer
     * @return
     */
    public static Observable<Response<Void>> doRequestIgnoreProxyAndNoBody(String url, Observer<Response<Void>> observer) {
        // Forces the direct client even when a proxy is configured; the Response<Void> result
        // carries status and headers but no body.
        Observable<Response<Void>> observable = getApi(NO_PROXY).getRxRequestNoBody(url);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    public static Observable<Response<Void>> postRequestIgnoreProxyAndNoBody(String url, Map<String, String> parameterMap, Observer<Response<Void>> observer) {
        // Direct-client POST of parameterMap whose result carries only status and headers.
        Observable<Response<Void>> observable = getApi(NO_PROXY).postRequestNoBody(url, parameterMap);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    public static Observable<Response<Void>> postRequestIgnoreProxyAndNoBody(String url, RequestBody body, Observer<Response<Void>> observer) {
        // Same as the map variant above, but posts a prebuilt RequestBody.
        Observable<Response<Void>> observable = getApi(NO_PROXY).postRequestNoBody(url, body);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 通过完整url请求
     * (该请求忽略代理)
     *
     * @param url
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> postRequestIgnoreProxy(String url, Map<String, String> parameterMap, Observer<ResponseBody> observer) {
        // Direct-client POST whose response body is delivered, unlike the NoBody variants.
        Observable<ResponseBody> observable = getApi(NO_PROXY).postRxRequest(url, parameterMap);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 获取回放问题
     *
     * @param token
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> getPlaybackQuestionList(String token, int time, int s, Observer<ResponseBody> observer) {
        // The callback name is fixed to "liveQuestionCallback"; time and s are forwarded
        // unchanged.
        Observable<ResponseBody> observable = getDefaultApi().getPlaybackQuestionList(PLAYBACK_QUESTIONS_CALLBACK, token, time, s);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 获取聊天消息
     *
     * @param token
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> getLiveEvent(String type, String token, int time, Observer<ResponseBody> observer) {
        // Without a status array the API method's three-argument overload is used.
        Observable<ResponseBody> observable = getDefaultApi().getLiveEvent(type, token, time);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 获取所有聊天消息
     *
     * @param token
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> getLiveEvent(String type, String token, int time, int status[], Observer<ResponseBody> observer) {
        // status is forwarded to the four-argument overload of getLiveEvent.
        Observable<ResponseBody> observable = getDefaultApi().getLiveEvent(type, token, time, status);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 发送指令
     * @param middleStr
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> postCmd(String middleStr, Observer<ResponseBody> observer) {
        // The command is wrapped in a JSON object with keys clientCmd and check ("1"), and the
        // object's text is URL-encoded before sending.
        JSONObject jsonObject = new JSONObject();
        String cmd = "";
        try {
            jsonObject.put("clientCmd", middleStr);
            jsonObject.put("check", "1");
            cmd = URLEncoder.encode(jsonObject.toString());
        } catch(JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is sent and null is returned, so callers have to check the
            // result before using it.
            return null;
        }
        // The token comes from MtConfig.token rather than from a parameter.
        Observable<ResponseBody> observable = getDefaultApi().postCmd(LIVE_CMD, cmd, MtConfig.token);
        observable.subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(observer);
        return observable;
    }

    public static Observable<ResponseBody> sendPlatformAction(String action, Observer<ResponseBody> observer) {
        // -1 is the sentinel for no job, which selects the overload without a job argument.
        return sendPlatformAction(action, -1, observer);
    }

    public static Observable<ResponseBody> initRtcData(String token, String action, Observer<ResponseBody> observer){
        // token and action are forwarded to initRtc unchanged.
        Observable<ResponseBody> observable = getDefaultApi().initRtc(token,action);
        observable.subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(observer);
        return observable;
    }

    public static Observable<ResponseBody> sendPlatformAction(String action, int job, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable;
        // job -1 omits the job argument; any other value, for example 2, is sent with the action.
        if(job == -1) {
            observable = getDefaultApi().platformOpration(MtConfig.token, action);
        } else {
            observable = getDefaultApi().platformOpration(MtConfig.token, action, job);
        }
        observable.subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(observer);
        return observable;
    }

    /**
     * 响应邀请
     * @param action
     * @param source
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> respondInvite(String action, String source, Observer<ResponseBody> observer){
        // The token is taken from MtConfig; action and source are forwarded as given.
        Observable<ResponseBody> observable = getDefaultApi().respondInvite(MtConfig.token,action,source);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 发送分数
     * @param token
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> sendScore(String token,int contentScore, int chatScore, int facialScore,String vid, Observer<ResponseBody> observer){
        // The three scores and vid are sent as separate arguments, unlike the map overload below.
        Observable<ResponseBody> observable = getDefaultApi().sendScore(token,contentScore,chatScore,facialScore,vid);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 打赏评分总体接口
     * @param token
     * @param params
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> sendScore(String token, Map<String,Object> params, Observer<ResponseBody> observer){
        // Writes access_token into the caller's map, replacing any existing entry, so the map has
        // to be mutable and non-null.
        params.put("access_token", token);
        Observable<ResponseBody> observable = getDefaultApi().sendScore(params);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 助教开播
     *
     * @param params
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> broadcast(Map<String, Object> params, Observer<ResponseBody> observer) {
        // params is sent as given; no token is added here.
        Observable<ResponseBody> observable = getDefaultApi().broadcast(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 点赞
     *
     * @param token
     * @return
     */
    public static Observable<LikeResultGson> sendLikePut(String token, int count){
        // Unlike the other wrappers nothing is subscribed here: the request starts only when the
        // caller subscribes to the returned, already scheduled observable.
        return getDefaultApi().sendLikePut(token, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 研讨会邀请列表
     * @param token
     * @param page 页码
     * @param size 每页数量
     * @param observer
     * @return
     */
    public static Observable<GetInviteListGson> getInviteList(String token, Integer page, Integer size, Observer<GetInviteListGson> observer){
        // page and size are boxed Integers forwarded as given with the token.
        Observable<GetInviteListGson> observable = getDefaultApi().getInviteList(token, page, size);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Shared by every BaseObserver; created on first access and discarded by reset.
     */
    private static CompositeDisposable compositeDisposable;
    public static CompositeDisposable getCompositeDisposable(){
        if (compositeDisposable == null){
            // Double-checked locking on the CompositeDisposable class object makes concurrent
            // first callers end up with one instance.
            synchronized (CompositeDisposable.class){
                if (compositeDisposable == null){
                    compositeDisposable = new CompositeDisposable();
                }
            }
        }
        return compositeDisposable;
    }

    public static void reset(){
        if (compositeDisposable != null){
            // clear disposes every registered subscription; nulling the field makes the next
            // getCompositeDisposable call start a fresh container.
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    public static void release(){
        // Cancels outstanding subscriptions, then empties the client cache so the next request
        // rebuilds clients with the current proxy settings.
        reset();
        if(mApiManager != null) {
            mApiManager.clear();
        }
    }

    /**
     * 退出/进入直播间
     * @param status
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> sendUserLeave(int status, Observer<ResponseBody> observer) {
        // Sends action "leave" with the caller's status and the MtConfig token.
        Observable<ResponseBody> observable = getDefaultApi().sendUserLeave(MtConfig.token,USER_LEAVE ,status);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }

    /**
     * 发送当前platform是否在前后台
     * @param status
     * @param observer
     * @return
     */
    public static Observable<ResponseBody> sendMediaStatus(int status, Observer<ResponseBody> observer) {
        // Sends action "mediastatus" with status and the MtConfig token.
        Observable<ResponseBody> observable = getDefaultApi().sendmediaStatus(MtConfig.token, MEDIA_STATUS, status);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        return observable;
    }
}
