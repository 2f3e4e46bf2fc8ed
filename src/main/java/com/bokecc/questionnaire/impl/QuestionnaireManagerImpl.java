/*
 * Questionnaire manager: init stores the user, room, token and listener, subscribes to the
 * "form_push" event through InteractManagerImpl, and reports init success at once. Each query
 * method builds a request with the stored token, keeps it in a field so release can cancel it, and
 * adapts the request callback to IBaseCallBack, always reporting failures as -1. A form_push
 * message carrying a userCode and formCode triggers a detail fetch, whose valid result is
 * announced through onQuestionnaireStart. Connection events are forwarded to the listener. init
 * must come first, since every request reads the token it stores.
 */
package com.bokecc.questionnaire.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.IQuestionnaireManager;
import com.bokecc.questionnaire.request.QuestionnaireDetailRequest;
import com.bokecc.questionnaire.request.IsCompleteRequest;
import com.bokecc.questionnaire.request.PushListRequest;
import com.bokecc.questionnaire.request.StsRequest;
import com.bokecc.questionnaire.request.SubmitRequest;
import com.bokecc.questionnaire.request.UserCodeRequest;
import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.pojo.ExistenceResponse;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import org.json.JSONObject;

public class QuestionnaireManagerImpl extends InteractListener implements IQuestionnaireManager, ModelCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag passed to every LogUtils call in this class.
     */
    public final String TAG = "QuestionnaireManagerImpl";

    /**
     * One field per request kind; each call overwrites its field, so release can cancel only the
     * most recent request of each kind.
     */
    private StsRequest stsRequest;
    private UserCodeRequest userCodeRequest;
    private PushListRequest pushListRequest;
    private QuestionnaireDetailRequest detailRequest;
    private SubmitRequest submitRequest;
    private IsCompleteRequest isCompleteRequest;

    /**
     * These four are all null until init runs, so request methods called earlier pass a null
     * token.
     */
    private BaseQuestionnaireListener mListener;
    private String interactToken;
    private String userId;
    private String roomId;

    /**
     * 订阅事件
     */
    private final String pushEvent = "form_push";

    /**
     * 初始化
     *
     * @param listener
     * @param userId
     * @param roomId
     * @param interactToken
     */
    @Override
    public void init(BaseQuestionnaireListener listener, String userId, String roomId, String interactToken) {
        if (PatchProxy.proxy(new Object[]{listener, userId, roomId, interactToken}, this, changeQuickRedirect, false, 31, new Class[]{BaseQuestionnaireListener.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = listener;
        // The token is masked as "***" in the log; a null token is still shown as null.
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId + ", interactToken=" + (interactToken == null ? null : "***") + "]");
        // This manager is passed for the last two arguments, which it can serve because it both
        // extends InteractListener and implements ModelCallBack.
        InteractManagerImpl.getInstance().registEvent(pushEvent, interactToken, userId, roomId, this, this);
        // Init success is reported right after registering, without waiting for a connection;
        // connection results arrive later through onConnect or onConnectFailure.
        handleSuccess();
    }

    /**
     * 重连
     */
    @Override
    public void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "reConnect ");
        // Reconnection is delegated entirely to the shared InteractManagerImpl singleton.
        InteractManagerImpl.getInstance().reConnect();
    }

    /**
     * 释放问卷实例（资源释放）
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "release ");
        // Unsubscribes from the push event before cancelling requests; listener and fields are
        // kept, so the manager still holds its token afterwards.
        InteractManagerImpl.getInstance().release(pushEvent);
        // Each null check covers a request kind that was never started.
        if (pushListRequest != null)
            pushListRequest.cancleRequest();
        if (detailRequest != null)
            detailRequest.cancleRequest();
        if (stsRequest != null)
            stsRequest.cancleRequest();
        if (submitRequest != null)
            submitRequest.cancleRequest();
        if (userCodeRequest != null)
            userCodeRequest.cancleRequest();
        if (isCompleteRequest != null)
            isCompleteRequest.cancleRequest();
    }

    /**
     * 问卷列表
     *
     * @param callBack
     */
    @Override
    public void getQuestionnaireList(final IBaseCallBack<QuestionnaireListBean> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 32, new Class[]{IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getQuestionnaireList]");
        // Stored in pushListRequest, replacing any earlier list request.
        pushListRequest = new PushListRequest(interactToken, new InteractRequestCallback<QuestionnaireListBean>() {

            @Override
            public void onSuccess(QuestionnaireListBean questionnaireListBean) {
                if (PatchProxy.proxy(new Object[]{questionnaireListBean}, this, changeQuickRedirect, false, 46, new Class[]{QuestionnaireListBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null callBack simply drops the result.
                if (callBack != null)
                    callBack.onSuccess(questionnaireListBean);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 47, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The request's String errorCode is discarded; callers always receive -1 together
                // with errorInfo.
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }

        });
    }

    /**
     * 获取问卷详情
     *
     * @param userCode
     * @param formCode
     * @param callBack
     */
    @Override
    public void getQuestionnaireDetail(final String userCode, final String formCode, final IBaseCallBack<QuestionnaireListBean.DataDTO> callBack) {
        if (PatchProxy.proxy(new Object[]{userCode, formCode, callBack}, this, changeQuickRedirect, false, 33, new Class[]{String.class, String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getQuestionnaireDetail]  [userCode=" + userCode + ", formCode=" + formCode + ", callBack" + "]");
        // Also reached from onResult for pushed questionnaires, and both paths share
        // detailRequest.
        detailRequest = new QuestionnaireDetailRequest(interactToken, userCode, formCode, new InteractRequestCallback<QuestionnaireListBean.DataDTO>() {
            @Override
            public void onSuccess(QuestionnaireListBean.DataDTO dataDTO) {
                if (PatchProxy.proxy(new Object[]{dataDTO}, this, changeQuickRedirect, false, 48, new Class[]{QuestionnaireListBean.DataDTO.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onSuccess(dataDTO);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 49, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }
        });
    }

    /**
     * 获取sts
     *
     * @param tripartiteUserId
     * @param callBack
     */
    @Override
    public void getSts(String tripartiteUserId, final IBaseCallBack<StsBean> callBack) {
        if (PatchProxy.proxy(new Object[]{tripartiteUserId, callBack}, this, changeQuickRedirect, false, 34, new Class[]{String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // tripartiteUserId is passed through unchanged and, unlike the list and detail calls, is
        // not logged.
        stsRequest = new StsRequest(interactToken, tripartiteUserId, new InteractRequestCallback<StsBean>() {

            @Override
            public void onSuccess(StsBean stsBean) {
                if (PatchProxy.proxy(new Object[]{stsBean}, this, changeQuickRedirect, false, 50, new Class[]{StsBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onSuccess(stsBean);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 51, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }
        });
    }

    /**
     * 根据token获取usercode
     *
     * @param callBack
     */
    @Override
    public void getUserCodeByToken(final IBaseCallBack<UserCodeResponse> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 35, new Class[]{IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        userCodeRequest = new UserCodeRequest(interactToken, new InteractRequestCallback<UserCodeResponse>() {

            @Override
            public void onSuccess(UserCodeResponse userCodeResponse) {
                if (PatchProxy.proxy(new Object[]{userCodeResponse}, this, changeQuickRedirect, false, 52, new Class[]{UserCodeResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onSuccess(userCodeResponse);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 53, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }
        });
    }

    /**
     * 提交问卷
     *
     * @param joinId
     * @param result
     * @param callBack
     */
    @Override
    public void submit(String joinId, String result, final IBaseCallBack<Object> callBack) {
        if (PatchProxy.proxy(new Object[]{joinId, result, callBack}, this, changeQuickRedirect, false, 37, new Class[]{String.class, String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The submit request is typed on StsBean, and that bean is forwarded as the callback's
        // Object result.
        submitRequest = new SubmitRequest(interactToken, joinId, result, new InteractRequestCallback<StsBean>() {

            @Override
            public void onSuccess(StsBean stsBean) {
                if (PatchProxy.proxy(new Object[]{stsBean}, this, changeQuickRedirect, false, 56, new Class[]{StsBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onSuccess(stsBean);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 57, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }
        });
    }

    /**
     * 判断当前问卷是否完成
     *
     * @param formCode
     * @param callBack
     */
    @Override
    public void getQuestionnaireIsComplete(String formCode, final IBaseCallBack<Integer> callBack) {
        if (PatchProxy.proxy(new Object[]{formCode, callBack}, this, changeQuickRedirect, false, 36, new Class[]{String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        isCompleteRequest = new IsCompleteRequest(interactToken, formCode, new InteractRequestCallback<ExistenceResponse>() {

            @Override
            public void onSuccess(ExistenceResponse existenceResponse) {
                if (PatchProxy.proxy(new Object[]{existenceResponse}, this, changeQuickRedirect, false, 54, new Class[]{ExistenceResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onSuccess(existenceResponse.getExistence());
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 55, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null)
                    callBack.onFailed(-1, errorInfo);
            }
        });
    }

    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Connection events are logged at error level, presumably so they stand out.
        LogUtils.e(TAG, "onConnect");
        if (mListener != null)
            mListener.onConnect();
    }

    @Override
    public void onConnectFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "onConnectFailure");
        // Forwarded so the listener can react; nothing here retries.
        if (mListener != null)
            mListener.onConnectFailure();
    }

    @Override
    public void onReConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "onReConnect");
        // A reconnect is reported as a plain onConnect, so the listener cannot tell it apart from
        // the first connection.
        if (mListener != null)
            mListener.onConnect();
    }

    @Override
    public void onResult(String event, String result) {
        if (PatchProxy.proxy(new Object[]{event, result}, this, changeQuickRedirect, false, 45, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
        // Only form_push events are handled; any other event is logged and ignored.
        if (event.equals(pushEvent)) {
            try {
                JSONObject json = new JSONObject(result);
                // "data" is read as a string and parsed again, which works whether the payload
                // nests an object or a JSON-encoded string, e.g.
                // {"data":"{\"userCode\":\"u1\",\"formCode\":\"f1\"}"}; a missing "data" yields ""
                // and the parse throws.
                JSONObject data = new JSONObject(json.optString("data"));
                String userCode = data.optString("userCode");
                String formCode = data.optString("formCode");
                // optString returns "" for absent keys, so a push lacking either code is dropped
                // silently.
                if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(formCode)) {
                    return;
                }
                // Reusing the public method overwrites detailRequest, so a caller's pending detail
                // request is no longer the one release cancels.
                getQuestionnaireDetail(userCode, formCode, new IBaseCallBack<QuestionnaireListBean.DataDTO>() {

                    @Override
                    public void onSuccess(QuestionnaireListBean.DataDTO dataDTO) {
                        if (PatchProxy.proxy(new Object[]{dataDTO}, this, changeQuickRedirect, false, 58, new Class[]{QuestionnaireListBean.DataDTO.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //问卷详情有效时，通知外部收到了推送问卷消息
                        if (dataDTO != null) {
                            if (mListener != null)
                                mListener.onQuestionnaireStart(dataDTO);
                        }
                    }

                    // Failures of a push-triggered fetch are swallowed and the listener is never
                    // told.
                    @Override
                    public void onFailed(int errorCode, String errorInfo) {

                    }
                });
            } catch (Exception e) {
                // Malformed push JSON is only printed, never reported to the listener.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from init only, after registration.
     */
    private void handleSuccess() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mListener != null)
            mListener.onInitSuccess();
    }

    private void handleFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mListener != null)
            mListener.onInitFailure();
    }
}
