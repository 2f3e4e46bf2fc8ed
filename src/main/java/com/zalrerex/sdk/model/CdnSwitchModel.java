/*
 * Fetches the CDNs and lines a stream can be pulled from and keeps the last good list; then, for a
 * CDN picked by its place in that list and a line key, asks for the line's edge hosts.
 * getOperators must succeed before setOperator, which otherwise reports an error at once without a
 * request. Results go to listeners: the server's code and message, or -1 with the exception
 * message when the request fails.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.http.ApiResult;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.NetWorkEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The live stream's lines: asks the server which CDNs and lines the stream is on, and for a chosen line the edge
 * hosts to pull it from.
 */
public class CdnSwitchModel {
    /**
     * Set only by a successful getOperators; a failed one keeps the previous list.
     */
    private NetWorkEntity netWorkEntity;

    public void getOperators(String token, String pullUrl, final OnGetOperatorsListener listener) {
        ApiService.getOperations(pullUrl, token, new BaseObserver<NetWorkEntity>() {
            @Override
            public void onNext(NetWorkEntity entity) {
                // A non-zero code or a missing list counts as an error and leaves the stored list
                // as it was.
                if (entity.getCode() != 0 || entity.getCdnItems() == null) {
                    listener.onGetOperationError(entity.getCode(), entity.getMsg());
                    return;
                }
                netWorkEntity = entity;
                listener.onGetOperationSuccess(entity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onGetOperationError(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    /** cdnIndex is the CDN's place in the last list got; key the line's key. */
    public void setOperator(String token, int cdnIndex, String key, final OnSetOperatorListener listener) {
        // e.g. with 3 CDNs stored, index 3 or -1 fails here with code -1.
        if (netWorkEntity == null || cdnIndex < 0 || cdnIndex >= netWorkEntity.getCdnItems().size()) {
            listener.onSetOperatorError(-1, "没有该线路");
            return;
        }
        final CDNItem cdnItem = netWorkEntity.getCdnItems().get(cdnIndex);
        // A CDN without a stream sends an empty sign.
        String sign = cdnItem.getStream() == null ? "" : cdnItem.getStream().getSign();
        ApiService.getNgbIpList(key, sign, token, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                ApiResult result = ApiResult.parse(body);
                if (!result.ok()) {
                    listener.onSetOperatorError(result.code, result.msg);
                    return;
                }
                List<String> hosts = new ArrayList<>();
                JSONArray ngb = result.data() == null ? null : result.data().optJSONArray("ngb");
                // Missing data or a missing ngb array gives an empty host list, still reported as
                // success.
                for (int i = 0; ngb != null && i < ngb.length(); i++) {
                    hosts.add(ngb.optString(i));
                }
                // cdnItem was taken before the request, so a getOperators finishing meanwhile
                // doesn't change which CDN is reported.
                listener.onSetOperatorSuccess(cdnItem, hosts);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onSetOperatorError(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    public interface OnGetOperatorsListener {
        void onGetOperationSuccess(NetWorkEntity netWorkEntity);

        void onGetOperationError(int errorCode, String errorMsg);
    }

    public interface OnSetOperatorListener {
        void onSetOperatorSuccess(CDNItem cdnItem, List<String> ngb);

        void onSetOperatorError(int errorCode, String errorMsg);
    }
}
