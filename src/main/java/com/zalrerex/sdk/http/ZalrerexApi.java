/*
 * Declares the API endpoints for Retrofit: each method maps to a path under the client's base URL,
 * and its arguments to query parameters or, for FormUrlEncoded posts, form fields. Most calls
 * return the raw ResponseBody for the caller to parse; a few are parsed by Gson into
 * NetWorkEntity, LikeResultGson or GetInviteListGson. Methods taking @Url go to the given address
 * instead of a fixed path, and those returning Response<Void> give the caller the status and
 * headers without a parsed body.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.model.gson.GetInviteListGson;
import com.zalrerex.sdk.model.gson.LikeResultGson;
import com.zalrerex.sdk.module.NetWorkEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The open API. Answers are JSON {code, msg, data}, code 0 on success; the playback init and question list are
 * wrapped in the callback named by the request (JSONP).
 */
public interface ZalrerexApi {
    /**
     * Exchanges an access key for a token answer; most other calls take an access_token.
     */
    @GET("openapi/live/token")
    Observable<ResponseBody> getTokenWithAccessKey(@Query("access_key") String accessKey);

    /**
     * Each entry of params becomes one more query pair beside access_token.
     */
    @GET("openapi/live/init")
    Observable<ResponseBody> initLive(@Query("access_token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * p selects the page of commands.
     */
    @GET("openapi/live/command")
    Observable<ResponseBody> getCommand(@Query("access_token") String token, @Query("p") int page);

    @FormUrlEncoded
    @POST("openapi/live/interaction")
    Observable<ResponseBody> interaction(@Field("action") String action, @Field("content") String content,
                                         @Field("access_token") String token);

    @FormUrlEncoded
    @POST("openapi/live/sign")
    Observable<ResponseBody> sign(@Field("access_token") String token, @Field("action") String action,
                                  @Field("sign_id") String signId);

    @GET("openapi/live/question")
    Observable<ResponseBody> getQuestionList(@Query("access_token") String token);

    @FormUrlEncoded
    @POST("openapi/live/flower")
    Observable<ResponseBody> sendFlower(@Field("action") String action, @Field("access_token") String token);

    /**
     * Two vote calls share one path: this POST sends the chosen option as a form field, the GET
     * below sends no option.
     */
    @FormUrlEncoded
    @POST("openapi/live/vote")
    Observable<ResponseBody> vote(@Field("vid") String vid, @Field("action") String action,
                                  @Field("option") String option, @Field("access_token") String token);

    @GET("openapi/live/vote")
    Observable<ResponseBody> vote(@Query("vid") String vid, @Query("action") String action,
                                  @Query("access_token") String token);

    /**
     * Same path as setOperator; the action value tells the server which one is meant. The answer
     * is parsed straight into NetWorkEntity, whose data field becomes its CDN list.
     */
    @GET("openapi/live/operators")
    Observable<NetWorkEntity> getOperators(@Query("action") String action, @Query("pull_url") String pullUrl,
                                           @Query("count") int count, @Query("access_token") String token);

    /**
     * Returns the raw body; a null sign is left out of the query, while an empty one is sent as
     * sign=.
     */
    @GET("openapi/live/operators")
    Observable<ResponseBody> setOperator(@Query("action") String action, @Query("operator") String operator,
                                         @Query("sign") String sign, @Query("access_token") String token);

    /**
     * callback names the JSONP wrapper; the overload below also sends vodLive.
     */
    @GET("openapi/playback/init")
    Observable<ResponseBody> initPlayback(@Query("callback") String callback, @Query("access_token") String token);

    @GET("openapi/playback/init")
    Observable<ResponseBody> initPlayback(@Query("callback") String callback, @Query("access_token") String token,
                                          @Query("vodLive") int vodLive);

    @GET("openapi/playback/data")
    Observable<ResponseBody> playbackData(@Query("access_token") String token, @Query("action") String action);

    /**
     * Both time and s are sent as whole numbers in the query.
     */
    @GET("openapi/playback/question")
    Observable<ResponseBody> getPlaybackQuestionList(@Query("callback") String callback,
                                                     @Query("access_token") String token, @Query("time") int time,
                                                     @Query("s") int s);

    @GET("openapi/playback/event")
    Observable<ResponseBody> getLiveEvent(@Query("type") String type, @Query("access_token") String token,
                                          @Query("time") int time);

    /**
     * The int array repeats the status[] parameter once per element, e.g. {1, 2} sends it twice.
     */
    @GET("openapi/playback/event")
    Observable<ResponseBody> getLiveEvent(@Query("type") String type, @Query("access_token") String token,
                                          @Query("time") int time, @Query("status[]") int[] status);

    @GET
    Observable<ResponseBody> getRxRequest(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Observable<ResponseBody> getRxRequest(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postRxRequest(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Response<Void> keeps the status and headers and parses no body.
     */
    @GET
    Observable<Response<Void>> getRxRequestNoBody(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<Void>> postRequestNoBody(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Sends the RequestBody as is with its own content type, not as form fields.
     */
    @POST
    Observable<Response<Void>> postRequestNoBody(@Url String url, @Body RequestBody body);

    /** cmd comes URL-encoded already */
    @FormUrlEncoded
    @POST("openapi/live/cmd")
    Observable<ResponseBody> postCmd(@Field("action") String action, @Field(value = "cmd", encoded = true) String cmd,
                                     @Field("access_token") String token);

    /**
     * This overload sends only token and action; the one below adds job.
     */
    @FormUrlEncoded
    @POST("openapi/live/platform")
    Observable<ResponseBody> platformOpration(@Field("access_token") String token, @Field("action") String action);

    @FormUrlEncoded
    @POST("openapi/live/platform")
    Observable<ResponseBody> platformOpration(@Field("access_token") String token, @Field("action") String action,
                                              @Field("job") int job);

    @GET("openapi/live/rtc")
    Observable<ResponseBody> initRtc(@Query("access_token") String token, @Query("action") String action);

    @FormUrlEncoded
    @POST("openapi/live/invite")
    Observable<ResponseBody> respondInvite(@Field("access_token") String token, @Field("action") String action,
                                           @Field("source") String source);

    /**
     * Two forms of one path: named fields here, or any fields from a map below.
     */
    @FormUrlEncoded
    @POST("openapi/live/score")
    Observable<ResponseBody> sendScore(@Field("access_token") String token, @Field("content_score") int contentScore,
                                       @Field("chat_score") int chatScore, @Field("facial_score") int facialScore,
                                       @Field("vid") String vid);

    /**
     * This form has no token argument, so any access_token must be an entry of params; each value
     * is sent as its text.
     */
    @FormUrlEncoded
    @POST("openapi/live/score")
    Observable<ResponseBody> sendScore(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("openapi/live/broadcast")
    Observable<ResponseBody> broadcast(@FieldMap Map<String, Object> params);

    /**
     * count is sent as a number; the answer is parsed into LikeResultGson.
     */
    @FormUrlEncoded
    @POST("openapi/live/like")
    Observable<LikeResultGson> sendLikePut(@Field("access_token") String token, @Field("count") int count);

    /**
     * Integer rather than int, so a null page or size leaves that parameter out.
     */
    @GET("openapi/live/invite")
    Observable<GetInviteListGson> getInviteList(@Query("access_token") String token, @Query("page") Integer page,
                                                @Query("size") Integer size);

    /**
     * Same path and fields as sendmediaStatus; only the action value tells the server which status
     * is meant.
     */
    @FormUrlEncoded
    @POST("openapi/live/member")
    Observable<ResponseBody> sendUserLeave(@Field("access_token") String token, @Field("action") String action,
                                           @Field("status") int status);

    @FormUrlEncoded
    @POST("openapi/live/member")
    Observable<ResponseBody> sendmediaStatus(@Field("access_token") String token, @Field("action") String action,
                                             @Field("status") int status);
}
