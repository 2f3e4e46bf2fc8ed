/*
 * Hosts a questionnaire panel that switches between a list of questionnaires and a detail form
 * inside one view. The base class drives it: onViewInit binds the views and wires the adapter and
 * click handlers, onBusinessInit starts fetching, and the onShow and onSubmit callbacks swap
 * panels as results arrive. Tapping a list item requests that questionnaire's detail. The form is
 * filled only after an STS request succeeds, and the form's close and submit events come back
 * here. The isDirectShow and isListOpened flags decide whether closing the form returns to the
 * list or closes the whole panel through the listener.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.adapter.OnItemClickListener;
import com.bokecc.questionnaire.ui.adapter.QuestionnaireListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷主界面View
 */
public class QuestionnaireMainLayout extends QuestionnaireBaseLayout {
    private static final String TAG = "QuestionnaireMainLayout";

    private IQuestionnaireMainListener questionnaireMainListener;

    private QuestionnaireListAdapter questionnaireListAdapter;

    private List<Integer> optionIdList = new ArrayList<>();

    //ui
    private LinearLayout llQuestionnaireListCon;
    private RelativeLayout rlQuestionnaireDetail;
    private TextView tvQuestionnaireListTitle;
    private ImageView ivQuestionnaireListClose;
    private RecyclerView rvQuestionnaireList;
    private QuestionnaireFormLayout layoutQuestionnaireForm;

    /**
     * Set by showDetailPanel() and cleared by showListPanel() or after the form's close handler
     * notifies the listener; with isListOpened it decides whether closing the form ends the whole
     * panel.
     */
    boolean isDirectShow = false;   //是否直接展示问卷详情
    boolean isListOpened = false;   //问卷列表是否已打开

    public QuestionnaireMainLayout(Context context) {
        super(context);
    }

    public QuestionnaireMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionnaireMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_questionnaire_detail_interactive;
    }

    @Override
    public void onViewInit(View view) {
        LogUtils.i(TAG, "[onViewInit]");
        llQuestionnaireListCon = view.findViewById(R.id.ll_questionnaire_list_con);
        rlQuestionnaireDetail = view.findViewById(R.id.rl_questionnaire_detail);
        tvQuestionnaireListTitle = view.findViewById(R.id.tv_questionnaire_list_title);
        ivQuestionnaireListClose = view.findViewById(R.id.iv_questionnaire_list_close);
        rvQuestionnaireList = view.findViewById(R.id.rv_questionnaire_list);
        layoutQuestionnaireForm = view.findViewById(R.id.layout_questionnaire_form);
        // Both init calls dereference the views found above, so they must come after the
        // findViewById calls.
        initAdapter();
        initClickEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The form is null until onViewInit has run, so results that arrive earlier are dropped.
        if (layoutQuestionnaireForm!=null) {
            layoutQuestionnaireForm.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 显示列表panel
     */
    public void showListPanel() {
        isDirectShow = false;
        isListOpened = true;
        setVisibility(VISIBLE);
        llQuestionnaireListCon.setVisibility(VISIBLE);
        // Hiding the detail here also clears optionIdList, so the list always opens with no detail
        // state left over.
        hideDetailPanel();
    }

    /**
     * 显示详情panel
     */
    public void showDetailPanel() {
        isDirectShow = true;
        setVisibility(VISIBLE);
        // This only hides the list; the detail container is made visible by the private overload
        // once detail data arrives.
        hideListPanel();

    }

    /**
     * 标记问卷列表已关闭
     */
    public void hidePanel() {
        // This changes no visibility; it only affects the direct-show check in the form's close
        // handler.
        isListOpened = false;
    }

    /**
     * 隐藏列表panel
     */
    private void hideListPanel() {
        llQuestionnaireListCon.setVisibility(GONE);
    }

    /**
     * 隐藏详情panel
     */
    private void hideDetailPanel() {
        LogUtils.i(TAG, "[hideDetailPanel]");
        optionIdList.clear();
        rlQuestionnaireDetail.setVisibility(GONE);
    }

    /**
     * 列表Adapter
     */
    private void initAdapter() {
        LogUtils.i(TAG, "[initAdapter]");
        questionnaireListAdapter = new QuestionnaireListAdapter(mContext, new ArrayList<>());
        questionnaireListAdapter.setOnItemClickListener(new OnItemClickListener<QuestionnaireListBean.DataDTO>() {
            @Override
            public void onItemClick(QuestionnaireListBean.DataDTO item) {
                if (item == null) {
                    return;
                }
                // A null item is ignored above; otherwise detail is requested with the tapped
                // item's user and form codes.
                getQuestionnaireDetail(item.getUserCode(), item.getFormCode());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvQuestionnaireList.setLayoutManager(layoutManager);
        rvQuestionnaireList.setAdapter(questionnaireListAdapter);
    }

    /**
     * 点击事件
     */
    private void initClickEvent() {
        LogUtils.i(TAG, "[initClickEvent]");
        // 关闭按钮
        ivQuestionnaireListClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing, not even hiding the detail.
                if (questionnaireMainListener != null) {
                    hideDetailPanel();
                    isListOpened = false;
                    questionnaireMainListener.onCloseClick();
                }
            }
        });

        layoutQuestionnaireForm.setListener(new QuestionnaireFormLayout.Listener() {
            @Override
            public void onClose() {
                hideDetailPanel();
                // Closing the form always falls back to showing the list, even when the panel will
                // be closed just after.
                llQuestionnaireListCon.setVisibility(VISIBLE);
                layoutQuestionnaireForm.resetView();
                // Example: a detail shown through showDetailPanel() before the list was opened
                // (isDirectShow true, isListOpened false) closes the whole panel, while a detail
                // opened from the list just returns to it; isDirectShow resets only when a
                // listener is set.
                if (isDirectShow&&!isListOpened) {
                    if (questionnaireMainListener != null) {
                        questionnaireMainListener.onCloseClick();
                        isDirectShow = false;
                    }
                }
            }

            @Override
            public void onSubmitData(String formCode, String userCode) {
                submitData(formCode, userCode);
            }
        });
    }

    /**
     * 设置回调监听
     */
    public void setQuestionnaireMainListener(IQuestionnaireMainListener questionnaireMainListener) {
        this.questionnaireMainListener = questionnaireMainListener;
    }

    /**
     * 业务模块被初始化
     */
    @Override
    public void onBusinessInit() {
        LogUtils.i(TAG, "[onBusinessInit]");
        // The list is requested unconditionally; a non-empty formCode in the config also requests
        // the linked questionnaire.
        getQuestionnaireList();
        if (questionnaireConfig != null) {
            // 拉取关联问卷
            if (!TextUtils.isEmpty(questionnaireConfig.getFormCode())) {
                getRelationQuestionnaire(false);
                return;
            }else {
                // 拉取问卷列表
                getQuestionnaireList();
            }
        }
    }

    @Override
    public void onShowList(QuestionnaireListBean questionnaireListBean) {
        LogUtils.i(TAG, "[onShowList]  [questionnaireListBean]");
        // Null data leaves the adapter's current list unchanged, but refreshList still runs and
        // may insert the live detail.
        if (questionnaireListAdapter != null && questionnaireListBean != null && questionnaireListBean.getData() != null) {
            questionnaireListAdapter.setList(questionnaireListBean.getData());
        }
        refreshList();
    }

    /**
     * 刷新列表，当前问卷详情不在列表中时将其插入列表顶部
     */
    private void refreshList() {
        if (questionnaireListAdapter != null) {
            List<QuestionnaireListBean.DataDTO> list = questionnaireListAdapter.getmList();
            if (list != null) {
                // The live detail is inserted unless it is already in the list by equals or any
                // entry shares its formCode. Example: [A(form1), B(form2)] with a live form3
                // becomes [live, A, B]; a live form2 leaves it unchanged.
                if (liveQuestionnaireDetail!=null&&!list.contains(liveQuestionnaireDetail)) {
                    boolean isNeedAdd = true;
                    for (QuestionnaireListBean.DataDTO dto : list){
                        if (dto.getFormCode().equals(liveQuestionnaireDetail.getFormCode())){
                            isNeedAdd = false;
                        }
                    }
                    if (isNeedAdd) {
                        list.add(0, liveQuestionnaireDetail);
                    }
                }
                if (questionnaireListAdapter!=null) {
                    // The adapter's own list is changed in place and then set again to refresh the
                    // view.
                    questionnaireListAdapter.setList(list);
                }
            }
        }
    }

    @Override
    public void onReceiveQuestionnairePush() {
        if (questionnaireMainListener != null) {
            // Pushes are only forwarded; the host chooses how to react.
            questionnaireMainListener.onQuestionnairePush();
        }
    }

    @Override
    public void onShowDetail(QuestionnaireListBean.DataDTO dataDTO) {
        LogUtils.i(TAG, "[onShowDetail]  [dataDTO]");
        showDetailPanel(dataDTO);
    }

    @Override
    public void onShowRelationDetail(QuestionnaireListBean.DataDTO dataDTO) {
        LogUtils.i(TAG, "[onShowRelationDetail]  [dataDTO]");
        // The detail is shown first, then the listener is notified the same way as for a push.
        showDetailPanel(dataDTO);
        if (questionnaireMainListener != null) {
            questionnaireMainListener.onQuestionnairePush();
        }
    }

    @Override
    public void onSubmitSuccess() {
        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
        hideDetailPanel();
        // After a successful submit the view goes back to the list and fetches it again.
        llQuestionnaireListCon.setVisibility(VISIBLE);
        getQuestionnaireList();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Errors are only logged; no panel changes.
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    @Override
    public void onSubmitFailed(int errorCode, String msg) {
        // The detail stays open on failure, so the user can submit again from the same form.
        Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示详情Panel
     */
    private void showDetailPanel(QuestionnaireListBean.DataDTO dataDTO) {
        hideListPanel();
        rlQuestionnaireDetail.setVisibility(VISIBLE);
        // The form is reset before the STS request, so an earlier questionnaire's data never shows
        // while the new one loads.
        layoutQuestionnaireForm.resetView();
        getSts(dataDTO.getUserCode(), new IBaseCallBack<StsBean>() {
            @Override
            public void onSuccess(StsBean stsBean) {
                // The user code is copied from the questionnaire onto the STS result before both
                // are passed to the form.
                stsBean.setUserCode(dataDTO.getUserCode());
                LogUtils.i(TAG, "[showDetailPanel]  [voteBean]");
                layoutQuestionnaireForm.setData(dataDTO, stsBean,questionnaireConfig.getCaptureAuthority());
                // Visibility is set again on success because hideDetailPanel may have run while
                // the request was pending. On failure the form stays reset and empty.
                rlQuestionnaireDetail.setVisibility(VISIBLE);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

}
