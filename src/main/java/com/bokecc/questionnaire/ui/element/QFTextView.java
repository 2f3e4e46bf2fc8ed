/*
 * Read-only question label for a form. It builds the heading once from the FormContentBean: an
 * optional red asterisk for required items, then the number, a dot and the name. The text is built
 * only in initView, so later changes to the bean are not shown. Only the bean constructor runs
 * this setup.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class QFTextView extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private TextView tvElementTextView;

    private Context mContext;
    private FormContentBean formContentBean;

    public QFTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public QFTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView() {
        return this;
    }

    public QFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QFTextView(Context context, FormContentBean contentBean) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_text_view, this);
        tvElementTextView = rootView.findViewById(R.id.tv_element_text_view);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The asterisk is appended first, to an empty builder, so its span covers exactly index 0
        // to 1.
        if (formContentBean.getRequired()) {
            builder.append("*");
            int startIndex = builder.length() - 1;
            int endIndex = builder.length();
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            // Exclusive-exclusive bounds keep the red colour from spreading to the text appended
            // after the asterisk.
            builder.setSpan(redSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A required item numbered 3 and named Age renders as "*3. Age" with only the star in red;
        // an optional one renders as "3. Age".
        builder.append(formContentBean.getNo() + ". ");
        builder.append(formContentBean.getName());
        tvElementTextView.setText(builder);
    }

}
