/*
 * Phone-number form element marked deprecated. It inflates its layout into itself and returns
 * itself as its view, with no listeners of its own. Only the two-argument bean constructor
 * inflates the layout; the other constructors leave rootView null.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

@Deprecated
public class QFPhoneInput extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;

    private Context mContext;
    private FormContentBean formContentBean;

    public QFPhoneInput(Context context) {
        this(context, (AttributeSet) null);
    }

    public QFPhoneInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView() {
        return this;
    }

    public QFPhoneInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context is kept before initView runs because the inflater is created from it.
     */
    public QFPhoneInput(Context context, FormContentBean contentBean) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing this as the root attaches the inflated layout directly to the element.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_phone_input, this);

    }

}
