/*
 * Wraps three ApiService requests and turns each answer into the models' result types. sendLike
 * maps the answer inside an Observable, and the other two pass the model's Observer to ApiService
 * through relay, which converts each answer. A conversion error goes to onError. An error code in
 * an answer is thrown as an IOException carrying the server's msg, so it reaches onError the same
 * way a network failure does.
 */
package com.zalrerex.sdk.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.sdk.module.HttpResponse;
import com.zalrerex.sdk.module.InvitationItem;
import com.zalrerex.sdk.module.LikePutResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The life-product requests of the models, on ApiService: each answer comes as the model's type, and an answer
 * with an error code reaches the model's onError with the server's message.
 */
public class HttpApi {
    private static final Gson gson = new Gson();

    public static Observable<LikePutResult> sendLike(String token, int count) {
        return ApiService.sendLikePut(token, count).map(answer -> {
            // Code 0 with no data is also treated as a failure.
            if (answer.code != 0 || answer.data == null) {
                throw new IOException(answer.msg);
            }
            return new LikePutResult(answer.data.total);
        });
    }

    public static void getInvitationList(String token, Integer page, Integer pageSize,
                                         Observer<HttpResponse<InvitationItem>> observer) {
        ApiService.getInviteList(token, page, pageSize, relay(observer, answer -> {
            if (answer.code != 0) {
                throw new IOException(answer.msg);
            }
            // No data gives an empty list; the TypeToken keeps the element type that Gson needs
            // for a generic List.
            List<InvitationItem> list = answer.data == null ? new ArrayList<InvitationItem>()
                    : gson.<List<InvitationItem>>fromJson(answer.data, new TypeToken<List<InvitationItem>>() {
            }.getType());
            return new HttpResponse<>(list);
        }));
    }

    public static void sendReport(String token, String content, Observer<HttpResponse> observer) {
        ApiService.sendReport(token, content, relay(observer, (ResponseBody body) -> {
            // This request answers with a raw body, read by ApiResult; success carries an empty
            // list.
            ApiResult result = ApiResult.parse(body);
            if (!result.ok()) {
                throw new IOException(result.msg);
            }
            return new HttpResponse<>(new ArrayList<>());
        }));
    }

    /** Hands the answer, converted, to the model's request. */
    private static <S, T> Observer<S> relay(final Observer<T> target, final Function<S, T> convert) {
        return new Observer<S>() {
            private boolean done;

            @Override
            public void onSubscribe(Disposable d) {
                target.onSubscribe(d);
            }

            @Override
            public void onNext(S answer) {
                T value;
                try {
                    value = convert.apply(answer);
                } catch (Exception e) {
                    // Marks the stream as ended, so a later onError or onComplete from upstream is
                    // not passed on and the model gets one terminal event.
                    done = true;
                    target.onError(e);
                    return;
                }
                target.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                // done stays false only until the first terminal event has reached the target.
                if (!done) {
                    done = true;
                    target.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    target.onComplete();
                }
            }
        };
    }
}
