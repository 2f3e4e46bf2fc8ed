/*
 * Maps a form field's type string to the view element that edits it, or to a read-only QFTextView
 * when isView is true. Some cases change the FormContentBean before building the element: email
 * and phone get a validation regex, and the sex radio gets two fixed options, so the element sees
 * the updated bean. DatePicker and any type without a case return null, which callers must handle.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;

import com.bokecc.gson.Gson;
import com.bokecc.questionnaire.common.base.TypeCapture;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ElementFactory extends IFormElement.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Compared case-sensitively against FormContentBean.getType().
     */
    public static final String TYPE_NAME_INPUT = "NameInput";
    public static final String TYPE_EMAIL_INPUT = "EmailInput";
    public static final String TYPE_PHONE_INPUT = "PhoneInput";
    public static final String TYPE_SEX_RADIO = "sexRadio";
    public static final String TYPE_POSITION_INPUT = "PositionInput";
    public static final String TYPE_REGION = "RegionInput";
    public static final String TYPE_INPUT = "Input";
    public static final String TYPE_QUESTION_INPUT = "QuestionInput";
    public static final String TYPE_TEXTAREA = "Textarea";
    public static final String TYPE_DATA_PICKER = "DatePicker";
    public static final String TYPE_TIME_PICKER = "Timepicker";
    public static final String TYPE_RADIO = "Radio";
    public static final String TYPE_CHECKBOX = "Checkbox";
    public static final String TYPE_IMAGE_INPUT = "ImageInput";

    @Override
    public IFormElement create(Context context,String formId, FormContentBean formContentBean, StsBean stsBean, boolean isView, int setSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, formId, formContentBean, stsBean, new Byte(isView ? (byte) 1 : (byte) 0), new Integer(setSize)}, this, changeQuickRedirect, false, 139, new Class[]{Context.class, String.class, FormContentBean.class, StsBean.class, Boolean.TYPE, Integer.TYPE}, IFormElement.class);
        if (proxyResult.isSupported) {
            return (IFormElement) proxyResult.result;
        }

        // View mode ignores the type: every field becomes a QFTextView.
        if (isView) {
            return new QFTextView(context, formContentBean);
        }
        // getType() must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (formContentBean.getType()) {
            case TYPE_NAME_INPUT:
                return new QFEditText(context, formContentBean, true, 50, true);
            case TYPE_EMAIL_INPUT:
                // Overwrites any regex the bean carried. The pattern only requires an @ somewhere,
                // so a@b matches.
                formContentBean.setRegexStr("^.*@.*$");
                return new QFEditText(context, formContentBean);
            case TYPE_PHONE_INPUT:
                // Exactly eleven digits: 12345678901 matches, but a ten-digit or plus-prefixed
                // number does not.
                formContentBean.setRegexStr("^\\d{11}$");
                return new QFEditText(context, formContentBean, false, 11, true);
            case TYPE_POSITION_INPUT:
                return new QFEditText(context, formContentBean, false, 0, false);
            case TYPE_SEX_RADIO:
                // Options sent with the field are always replaced by the fixed two-entry pair. If
                // parsing fails, the bean gets an empty option list.
                List<FormContentBean.OptionsDTO> optionsDTOS = new ArrayList<>();
                try {
                    String json = "[{ value: \"男\",label: \"男\" }, { value: \"女\",label: \"女\" }]";
                    optionsDTOS = new Gson().fromJson(json, new TypeCapture<List<FormContentBean.OptionsDTO>>() {
                    }.mType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                formContentBean.setOption(optionsDTOS);
                return new QFChoice(context, formContentBean, false);
            case TYPE_REGION:
                return new QFAreaSelect(context, formContentBean);
            case TYPE_INPUT:
                return new QFEditText(context, formContentBean);
            // Both types share the multi-line element.
            case TYPE_QUESTION_INPUT:
            case TYPE_TEXTAREA:
                return new QFTextArea(context, formContentBean);
            case TYPE_DATA_PICKER:
                // Leaves the switch and reaches the null return, so no element is built for this
                // type.
                break;
            case TYPE_TIME_PICKER:
                return new QFTimePicker(context, formContentBean);
            case TYPE_RADIO:
                return new QFChoice(context, formContentBean, false);
            case TYPE_CHECKBOX:
                return new QFChoice(context, formContentBean, true);
            case TYPE_IMAGE_INPUT:
                // Only image fields receive formId, the StsBean and setSize.
                return new QFImagePicker(context, formId, formContentBean, stsBean, setSize);
        }
        return null;
    }
}
