/*
 * Shows one questionnaire form. setData sets the title and an HTML description, parses the form
 * style JSON into FormContentBean entries, and adds one or two views per entry built by
 * ElementFactory. The submit button runs checkInput over that same list; when it passes,
 * submitData serializes the list to JSON and hands it to the Listener with the form code,
 * otherwise a toast is shown. resetView clears the form and shows the progress bar until the next
 * setData switches back. Activity results are passed on to the image picker children, and each
 * method first returns early when PatchProxy reports isSupported.
 */
package com.bokecc.questionnaire.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.gson.ExclusionStrategy;
import com.bokecc.gson.FieldAttributes;
import com.bokecc.gson.GsonBuilder;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.common.base.GsonResponseConverter;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.questionnaire.ui.element.ElementFactory;
import com.bokecc.questionnaire.ui.element.IFormElement;
import com.bokecc.questionnaire.ui.element.QFImagePicker;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;
import java.util.List;

public class QuestionnaireFormLayout extends RelativeLayout {
    private LinearLayout llQuestionnaireFormCon;
    private TextView tvQuestionnaireFormTitle;
    private TextView tvQuestionnaireFormDesc;
    private ImageView ivQuestionnaireClose;
    private ScrollView scrollViewQuestionnaireForm;
    private ProgressBar progressQuestionnaire;
    private TextView tvQuestionnaireFormSubmit;
    private View rootView;
    /**
     * Gets submit and close events; both paths check it for null, so the layout still works when
     * no listener is set.
     */
    private Listener listener;
    /**
     * Kept from setData for its form code, which submitData passes along; without it no submit
     * reaches the listener.
     */
    private QuestionnaireListBean.DataDTO dataDTO;
    private WebView webviewDesc;

    private static final String TAG = "QuestionnaireFormLayout";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    public QuestionnaireFormLayout(Context context) {
        this(context, null, 0);
    }

    public QuestionnaireFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shared by setData, which assigns it, and by checkInput and submitData, which read it; it
     * stays null until setData parses a form.
     */
    List<FormContentBean> mList = null;   // 表单内容


    /**
     * Both shorter constructors end here, so every instance inflates its layout and wires its
     * click handlers in initView.
     */
    public QuestionnaireFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 切换进度条与问卷区域展示
     * @param flag 0 进度条展示 非0 问卷内容展示
     */
    private void changePanel(int flag){
        // When PatchProxy reports isSupported the body is skipped and the panels stay as they
        // were; every method in this class begins with the same early return.
        if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 100, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Exactly one of the progress bar and the form scroll view is visible: resetView passes 0,
        // and the end of setData passes 1.
        if (flag == 0) {
            progressQuestionnaire.setVisibility(View.VISIBLE);
            scrollViewQuestionnaireForm.setVisibility(View.GONE);
        } else {
            progressQuestionnaire.setVisibility(View.GONE);
            scrollViewQuestionnaireForm.setVisibility(View.VISIBLE);
        }

    }

    private boolean checkInput() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // mList is only set by setData, so while it is still null the input is rejected.
        if (this.mList == null) {
            return false;
        }
        // Stops at the first failing field. An empty value fails only when the field is required;
        // a non-empty value fails only when regexStr is non-empty and the whole value does not
        // match it. Example: with regexStr "\d{11}", a 10-digit value fails, an 11-digit value
        // passes, and an empty value on an optional field passes without any regex check.
        for (int i = 0; i < this.mList.size(); i++) {
            FormContentBean formContentBean = this.mList.get(i);
            if (TextUtils.isEmpty(formContentBean.getValue())) {
                if (formContentBean.getRequired().booleanValue()) {
                    return false;
                }
            } else if (!TextUtils.isEmpty(formContentBean.getRegexStr()) && !formContentBean.getValue().matches(formContentBean.getRegexStr())) {
                return false;
            }
        }
        return true;
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[initView]");
        // With this layout passed as root, the inflated views are attached to it and rootView is
        // this layout itself, so the lookups below search inside it.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_questionnaire_form, this);
        llQuestionnaireFormCon = rootView.findViewById(R.id.ll_questionnaire_form_con);
        tvQuestionnaireFormTitle = rootView.findViewById(R.id.tv_questionnaire_form_title);
        tvQuestionnaireFormDesc = rootView.findViewById(R.id.tv_questionnaire_form_desc);
        scrollViewQuestionnaireForm = rootView.findViewById(R.id.scrollView_questionnaire_form);
        progressQuestionnaire = rootView.findViewById(R.id.progress_questionnaire);
        ivQuestionnaireClose = rootView.findViewById(R.id.iv_questionnaire_close);
        tvQuestionnaireFormSubmit = rootView.findViewById(R.id.tv_questionnaire_form_submit);
        webviewDesc = rootView.findViewById(R.id.webview_desc);

        ivQuestionnaireClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event reaches the listener only when PatchProxy does not take the call
                // and a listener is set.
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 104, new Class[]{View.class}, Void.TYPE).isSupported
                        && listener != null) {
                    listener.onClose();
                }
            }
        });
        tvQuestionnaireFormSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 105, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A passing check submits at once; otherwise nothing is sent and a short toast
                // asks the user to check the inputs.
                if (QuestionnaireFormLayout.this.checkInput()) {
                    LogUtils.i(QuestionnaireFormLayout.TAG, "[checkInput]  [input=true]");
                    QuestionnaireFormLayout.this.submitData();
                    return;
                }
                LogUtils.i(QuestionnaireFormLayout.TAG, "[checkInput]  [input=false]");
                Toast.makeText(mContext, "请检查输入项", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 提交数据 回调给接口
     */
    private void submitData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[submitData]");
        // With no parsed list there is nothing to serialize, so the call does nothing.
        if (this.mList != null) {
            ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipClass(Class<?> cls) {
                    return false;
                }

                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{fieldAttributes}, this, changeQuickRedirect, false, 106, new Class[]{FieldAttributes.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Only the field named regexStr is dropped, so every other field of each bean
                    // is sent but not its validation pattern.
                    return fieldAttributes.getName().equals("regexStr");
                }
            };

            try {
                // Any exception here is caught below and only printed, so a failed serialization
                // never reaches the listener.
                String json = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create().toJson(this.mList);
                // The JSON is delivered only when both a listener and the dataDTO from setData
                // exist.
                if (this.listener != null && this.dataDTO != null) {
                    this.listener.onSubmitData(this.dataDTO.getFormCode(), json);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * The three arguments are passed unchanged to each QFImagePicker that is a direct child of the
     * field container. An exception from one picker is printed, and the remaining pickers are
     * still called.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, 102, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i3 = 0; i3 < this.llQuestionnaireFormCon.getChildCount(); i3++) {
            View childAt = this.llQuestionnaireFormCon.getChildAt(i3);
            if (childAt instanceof QFImagePicker) {
                try {
                    ((QFImagePicker) childAt).onActivityResult(i, i2, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mList and dataDTO are left as they were; only the views are cleared before the progress
        // bar is shown.
        this.tvQuestionnaireFormTitle.setText("");
        this.webviewDesc.loadData("","text/html",null);
        this.llQuestionnaireFormCon.removeAllViews();
        changePanel(0);
    }


    /**
     *
     * @param dataDTO QuestionnaireListBean表单信息
     */
    public void setData(QuestionnaireListBean.DataDTO dataDTO, StsBean stsBean, String stsStr) {
        // dataDTO must be non-null, because its getters are called directly below.
        if (PatchProxy.proxy(new Object[]{dataDTO, stsBean, stsStr}, this, changeQuickRedirect, false, 101, new Class[]{QuestionnaireListBean.DataDTO.class, StsBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[setData]  [bean, stsBean]");
        this.dataDTO = dataDTO;
        // An empty form name leaves the previous title text in place.
        if (!TextUtils.isEmpty(dataDTO.getFormName())) {
            this.tvQuestionnaireFormTitle.setText(dataDTO.getFormName());
        }
        if (!TextUtils.isEmpty(dataDTO.getFormDescribe())) {
            this.webviewDesc.setVisibility(View.VISIBLE);
            // Wraps the description in a small HTML page whose style keeps images within the view
            // width.
            String s = "<html><head><meta name='viewport' content=width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0><style type='text/css' >img{height: auto;max-width: 100%;max-height: 100%;}</style></head><body>" + dataDTO.getFormDescribe() + "</body></html>";
            this.webviewDesc.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        } else {
            this.webviewDesc.setVisibility(View.GONE);
        }

        // Old field views are removed first, so a second setData replaces the form instead of
        // appending to it.
        this.llQuestionnaireFormCon.removeAllViews();
        try {
            // formStyle is parsed into one FormContentBean per field. On an IOException the error
            // is printed, mList keeps its earlier value, the container stays empty, and the panel
            // below still switches to the form.
            this.mList = (List<FormContentBean>) GsonResponseConverter.createDefault().createConverter(new TypeCapture<List<FormContentBean>>() {
            }.mType).convert(dataDTO.getFormStyle());
            for (int i = 0; i < this.mList.size(); i++) {
                FormContentBean formContentBean = this.mList.get(i);
                // The factory is called twice for field i: with false for the field's own view,
                // and, only when that call returns an element, with true for a second view added
                // just above it. Example: if both calls return elements, two views are added; if
                // the false call returns null, no view is added, yet the field stays in mList and
                // checkInput still checks it.
                IFormElement create = new ElementFactory().create(this.mContext, stsStr, formContentBean, stsBean, false, i);
                if (create != null) {
                    IFormElement create2 = new ElementFactory().create(this.mContext, stsStr, formContentBean, stsBean, true, i);
                    if (create2 != null) {
                        this.llQuestionnaireFormCon.addView(create2.getView());
                    }
                    this.llQuestionnaireFormCon.addView(create.getView());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        changePanel(1);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onSubmitData receives the form code and the JSON of all fields after checkInput passes;
     * onClose fires when the close icon is tapped.
     */
    public interface Listener {

        void onSubmitData(String formCode,String data);
        void onClose();
    }


}
