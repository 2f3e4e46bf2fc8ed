/*
 * Questionnaire module contract: init takes the listener with user, room and interact token, and
 * reConnect and release handle the connection. The other calls answer through IBaseCallBack: the
 * list, one form's detail, STS data, the user code for the token, a submission, and a form's
 * completion state as an Integer.
 */
package com.bokecc.questionnaire;

import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.pojo.UserCodeResponse;

/**
 * 问卷管理
 */
public interface IQuestionnaireManager {

    void init(BaseQuestionnaireListener listener, String userId, String roomId, String interactToken);

    void reConnect();

    void release();

    void getQuestionnaireList(IBaseCallBack<QuestionnaireListBean> callBack);

    void getQuestionnaireDetail(String userCode, String formCode, IBaseCallBack<QuestionnaireListBean.DataDTO> callBack);

    void getSts(String tripartiteUserId, IBaseCallBack<StsBean> callBack);

    void getUserCodeByToken(IBaseCallBack<UserCodeResponse> callBack);

    void submit(String joinId, String result, IBaseCallBack<Object> callBack);

    void getQuestionnaireIsComplete(String formCode, IBaseCallBack<Integer> callBack);
}
