/*
 * Contract for form field elements: each exposes the View to place in the form, and a Factory
 * subclass builds one element per field bean.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.view.View;

import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.pojo.StsBean;
import com.bokecc.robust.ChangeQuickRedirect;

public interface IFormElement {

    View getView();


    abstract class Factory {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * May return null when the factory has no element for the bean's type.
         */
        public abstract IFormElement create(Context context, String formId, FormContentBean formContentBean, StsBean stsBean, boolean isView, int setSize);
    }
}
