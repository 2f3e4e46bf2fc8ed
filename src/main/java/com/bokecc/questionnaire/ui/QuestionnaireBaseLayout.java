/*
 * Provides an abstract Android RelativeLayout that drives a questionnaire manager and hands its
 * results to UI hooks that subclasses implement. The constructor inflates the subclass layout and
 * calls onViewInit. initialize then creates the manager once; when the manager reports a
 * successful init, it sets the init flag and posts onBusinessInit. The request methods for the
 * list, a detail, the relation questionnaire, submission and sts all return early until that flag
 * is set and the manager exists. Every result hook except onViewInit is posted to the view's
 * queue, so it runs on the UI thread; liveQuestionnaireDetail carries the pushed questionnaire
 * between getRelationQuestionnaire and submitData.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.IQuestionnaireManager;
import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.impl.QuestionnaireManagerImpl;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;
import com.bokecc.questionnaire.ui.utils.TimeUtils;

public abstract class QuestionnaireBaseLayout extends RelativeLayout {
    private final static String TAG = "QuestionnaireBaseLayout";
    protected Context mContext;
    /**
     * Set to true only by onInitSuccess and back to false by onInitFailure; each request method
     * checks it before touching the manager.
     */
    private boolean isInit = false;
    /**
     * Non-null once initialize has passed its checks; a later initialize call sees it and returns,
     * and release does not clear it.
     */
    protected IQuestionnaireManager questionnaireManager;
    //缓存实时下发的问卷
    protected QuestionnaireListBean.DataDTO liveQuestionnaireDetail;
    /**
     * Stored by initialize; getRelationQuestionnaire reads its formCode and sendMode on every
     * call.
     */
    protected QuestionnaireConfig questionnaireConfig;
    /**
     * getSts hands back this cached value synchronously instead of asking the manager whenever it
     * is non-null.
     */
    private StsBean stsBean = null;
    private View rootView;

    public QuestionnaireBaseLayout(Context context) {
        this(context, null);
    }

    public QuestionnaireBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, so getLayoutId and onViewInit are called from the superclass
     * constructor, before the subclass's own field initializers have run; those overrides must not
     * rely on subclass fields.
     */
    public QuestionnaireBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 可以展示视图View，调用方实现
     *
     * @param rootView rootView
     */
    public abstract void onViewInit(View rootView);

    /**
     * 获取layout文件的资源id
     *
     * @return resid
     */
    public abstract int getLayoutId();

    /**
     * 开发者可以在这里设置完全初始化后 {@link  QuestionnaireBaseLayout#getQuestionnaireList()}
     * {@link QuestionnaireBaseLayout#showRelationQuestionnaire()}
     * {@link QuestionnaireBaseLayout#release()}
     * {@link QuestionnaireBaseLayout#getSts(String, IBaseCallBack)}
     * 等之问卷内部相关方法
     */
    public abstract void onBusinessInit();

    /**
     * 内部初始化相关回调
     */
    public abstract void onShowList(QuestionnaireListBean questionnaireListBeanList);

    public abstract void onShowDetail(QuestionnaireListBean.DataDTO dataBean);

    public abstract void onShowRelationDetail(QuestionnaireListBean.DataDTO dataBean);

    public abstract void onSubmitSuccess();

    public abstract void onSubmitFailed(int code, String desc);

    public abstract void onReceiveQuestionnairePush();

    public abstract void onError(int code, String desc);

    private void initView() {
        LogUtils.i(TAG, "[initView]");
        // With a non-null root the inflater attaches the layout to this view and returns the root,
        // so rootView is this layout itself.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        onViewInit(rootView);
    }

    /**
     * 初始化
     */
    public synchronized void initialize(QuestionnaireConfig config) {
        // config.toString masks the token, so the log line does not expose it.
        LogUtils.i(TAG, "[initialize]  [config="
                + (config != null ? config.toString() : "") + "]");
        // Only userId, roomId and interactToken are required; formCode and sendMode may be unset
        // and only affect getRelationQuestionnaire.
        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }
        if (mContext == null || rootView == null) {
            LogUtils.e(TAG, "mContext is null or rootView is null");
            return;
        }
        // Because the method is synchronized, two concurrent calls cannot both create a manager;
        // the second one returns here.
        if (questionnaireManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }
        this.questionnaireConfig = config;
        questionnaireManager = new QuestionnaireManagerImpl();
        String userId = config.getUserId();
        String roomId = config.getRoomId();
        String interactToken = config.getInteractToken();

        // The listener's callbacks can arrive off the UI thread, so each one that reaches a
        // subclass hook goes through post; onInitFailure only clears the flag and calls no hook.
        questionnaireManager.init(new BaseQuestionnaireListener() {
            @Override
            public void onInitSuccess() {
                // The flag is set before onBusinessInit is posted, so calls made inside
                // onBusinessInit pass the isInit guard.
                isInit = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onBusinessInit();
                    }
                });
            }

            @Override
            public void onInitFailure() {
                isInit = false;
            }

            @Override
            public void onConnectFailure() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The manager gives no code for a socket failure, so -1 is reported to
                        // onError.
                        onError(-1, "socket connect failed");
                    }
                });
            }

            @Override
            public void onQuestionnaireStart(QuestionnaireListBean.DataDTO questionnaireListBean) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Both hooks run in one runnable, so onShowDetail always finishes before
                        // onReceiveQuestionnairePush.
                        onShowDetail(questionnaireListBean);
                        onReceiveQuestionnairePush();
                    }
                });
            }
        }, userId, roomId, interactToken);

    }

    /**
     * 获取问题列表
     */
    public void getQuestionnaireList() {
        LogUtils.i(TAG, "[getQuestionnaireList]");
        if (!isInit) {
            LogUtils.e(TAG, "getQuestionnaireList failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getQuestionnaireList failed, manager = null");
            return;
        }
        // The list is passed unchanged to onShowList, and failures reach onError with the
        // manager's code and description.
        questionnaireManager.getQuestionnaireList(new IBaseCallBack<QuestionnaireListBean>() {
            @Override
            public void onSuccess(QuestionnaireListBean returnData) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowList(returnData);
                    }
                });
            }

            @Override
            public void onFailed(int code, String desc) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, desc);
                    }
                });

            }
        });
    }

    /**
     * 获取问题详情
     */
    public void getQuestionnaireDetail(String userId, String formCode) {
        // userId is passed to the manager as the user code, which the log label reflects.
        LogUtils.i(TAG, "[getQuestionnaireDetail]  [userCode=" + userId + ", formCode=" + formCode + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getQuestionnaireDetail failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getQuestionnaireDetail failed, manager = null");
            return;
        }
        questionnaireManager.getQuestionnaireDetail(userId, formCode, new IBaseCallBack<com.bokecc.questionnaire.pojo.QuestionnaireListBean.DataDTO>() {
            @Override
            public void onSuccess(QuestionnaireListBean.DataDTO questionnaireListBean) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowDetail(questionnaireListBean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String desc) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, desc);
                    }
                });
            }
        });
    }

    /**
     * 获取实时下发问卷(结束后)
     */
    public void getRelationQuestionnaire(boolean onBackPressed) {
        // Runs a chain of up to four requests: user code from the token, then the detail for the
        // config's formCode, then the completion state of that form, and finally the list refresh.
        // A null user code or a missing formCode ends the chain silently, with no onError.
        LogUtils.i(TAG, "[getRelationQuestionnaire]  []");
        if (!isInit) {
            LogUtils.e(TAG, "getRelationQuestionnaire failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getRelationQuestionnaire failed, manager = null");
            return;
        }
        questionnaireManager.getUserCodeByToken(new IBaseCallBack<UserCodeResponse>() {
            @Override
            public void onSuccess(UserCodeResponse userCodeResponse) {
                // A response without a user code stops here with no callback to the subclass.
                if (userCodeResponse == null || userCodeResponse.getUserCode() == null) {
                    return;
                }
                if (questionnaireConfig == null || questionnaireConfig.getFormCode() == null) {
                    return;
                }
                questionnaireManager.getQuestionnaireDetail(userCodeResponse.getUserCode(), questionnaireConfig.getFormCode(), new IBaseCallBack<com.bokecc.questionnaire.pojo.QuestionnaireListBean.DataDTO>() {
                    @Override
                    public void onSuccess(QuestionnaireListBean.DataDTO questionnaireListBean) {
                        // The detail is cached before the completion check, so submitData can mark
                        // it even if that check later fails.
                        liveQuestionnaireDetail = questionnaireListBean;
                        //通过该form_code查询当前直播中提交状态
                        questionnaireManager.getQuestionnaireIsComplete(questionnaireConfig.getFormCode(), new IBaseCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer existence) {
                                // The completion state is stored on the cached detail, and the
                                // push date is set to the current local time, formatted as in
                                // 2024-01-31 09:05:00.
                                liveQuestionnaireDetail.setExistence(existence);
                                liveQuestionnaireDetail.setFormPushDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                // The relation detail is shown only when the form is incomplete
                                // (0). With sendMode 1 it shows when onBackPressed is false; with
                                // sendMode 2 it shows only when onBackPressed is true; any other
                                // mode never shows it. For example, showRelationQuestionnaire
                                // passes true, so it shows nothing under mode 1 and shows the form
                                // under mode 2.
                                if (0 == existence) { //未完成
                                    if (questionnaireConfig.getSendMode() == 1 && !onBackPressed) {//直播中
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                onShowRelationDetail(questionnaireListBean);
                                            }
                                        });
                                    } else if (questionnaireConfig.getSendMode() == 2) {
                                        //关闭模式 退出走onshow
                                        if (onBackPressed) {
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onShowRelationDetail(questionnaireListBean);
                                                }
                                            });
                                        }
                                    }
                                }

                                // The list is refreshed whenever the completion check succeeds,
                                // whether or not the form was shown; this runs on the callback's
                                // thread, and getQuestionnaireList posts its own result.
                                getQuestionnaireList();
                            }

                            // A failed completion check ends the chain, so neither the list
                            // refresh nor onError happens.
                            @Override
                            public void onFailed(int code, String desc) {
                                //失败时忽略
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        // A failed detail request is reported, unlike a missing user code or
                        // formCode.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onError(code, desc);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, String desc) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, desc);
                    }
                });
            }
        });
    }


    /**
     * 获取实时下发问卷(直接触发)
     */
    public void showRelationQuestionnaire() {
        // Passing true selects the onBackPressed branch, so whether anything shows depends on
        // sendMode as traced in getRelationQuestionnaire.
        getRelationQuestionnaire(true);
    }

    /**
     * 提交答案
     */
    public void submitData(String formCode, String formContent) {
        LogUtils.i(TAG, "[submitData]  [formCode=" + formCode + ", formContent=" + formContent + "]");
        if (!isInit) {
            LogUtils.e(TAG, "submitData failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "submitData failed, manager = null");
            return;
        }
        questionnaireManager.submit(formCode, formContent, new IBaseCallBack<Object>() {
            @Override
            public void onSuccess(Object returnData) {
                // After a successful submit, the cached pushed questionnaire is marked complete
                // (1) if the submitted formCode matches it. This happens on the callback thread
                // before the UI is notified, so later reads of the cache see the form as done.
                if (null != liveQuestionnaireDetail && formCode.equals(liveQuestionnaireDetail.getFormCode())) {
                    liveQuestionnaireDetail.setExistence(1);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitSuccess();
                    }
                });
            }

            @Override
            public void onFailed(int code, String desc) {
                // Like the other callbacks this is posted, so onSubmitFailed runs on the UI
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitFailed(code, desc);
                    }
                });
            }
        });
    }


    /**
     * 获取sts
     *
     * @param userId userCode
     * @param back   回调
     */
    public void getSts(String userId, IBaseCallBack<StsBean> back) {
        LogUtils.i(TAG, "[getSts]");
        if (!isInit) {
            LogUtils.e(TAG, "getSts failed, isInit = false");
            return;
        }
        if (questionnaireManager == null) {
            LogUtils.e(TAG, "getSts failed, manager = null");
            return;
        }
        // When nothing is cached, the caller's callback goes straight to the manager and is not
        // posted, so it may run off the UI thread; the cached branch calls back synchronously on
        // the caller's thread.
        if (stsBean == null) {
            questionnaireManager.getSts(userId, back);
        } else {
            // A null callback is skipped here, but the manager branch passes it on as is.
            if (back != null) {
                back.onSuccess(stsBean);
            }

        }
    }

    /**
     * 释放问卷管理器
     */
    public void release() {
        LogUtils.i(TAG, "[release]");
        if (questionnaireManager != null) {
            // Neither the manager reference nor isInit is reset, so the guards in the request
            // methods still pass afterwards and initialize keeps returning early.
            questionnaireManager.release();
        }
    }

    /**
     * 基本属性设置
     */
    public static class QuestionnaireConfig {
        private String userId;
        private String roomId;
        private String interactToken;
        /**
         * getRelationQuestionnaire acts only on the values 1 and 2; the default 0 never shows the
         * relation detail.
         */
        private int sendMode;
        /**
         * Used as the form that getRelationQuestionnaire looks up and checks for completion; when
         * it is null that flow stops after fetching the user code.
         */
        private String formCode;
        private String activityId;
        private String captureAuthority;

        public String getUserId() {
            return userId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getInteractToken() {
            return interactToken;
        }

        public int getSendMode() {
            return sendMode;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getCaptureAuthority() {
            return captureAuthority;
        }

        /**
         * Each setter returns this, so a config can be built in one chained expression before it
         * is passed to initialize.
         */
        public QuestionnaireConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public QuestionnaireConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public QuestionnaireConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public QuestionnaireConfig setSendMode(int sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public QuestionnaireConfig setFormCode(String formCode) {
            this.formCode = formCode;
            return this;
        }

        public QuestionnaireConfig setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public QuestionnaireConfig setCaptureAuthority(String captureAuthority) {
            this.captureAuthority = captureAuthority;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either value for any of the three
         * required fields makes the config invalid.
         */
        public boolean invalid() {
            return TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken);
        }

        /**
         * captureAuthority is not included in this string, and a null token prints as 'null' while
         * any set token prints as '***'.
         */
        @Override
        public String toString() {
            // the token is masked because this string is written to the log
            return "QuestionnaireConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + (interactToken != null ? "***" : null) + '\'' +
                    ", sendMode=" + sendMode +
                    ", formCode='" + formCode + '\'' +
                    ", activityId='" + activityId + '\'' +
                    '}';
        }
    }
}
