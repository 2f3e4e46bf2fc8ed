/*
 * Multi-line text input element for a form. It inflates an input field and a character counter
 * into itself. Each edit copies the full text into the FormContentBean and refreshes the counter.
 * Only the bean constructor inflates the layout and attaches the listener; the other constructors
 * leave the view fields null. No length filter is set in this code.
 */
package com.bokecc.questionnaire.ui.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class QFTextArea extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private EditText etElementMultiText;
    private TextView tvElementMultiTextCount;

    private Context mContext;
    private FormContentBean formContentBean;

    public QFTextArea(Context context) {
        this(context, (AttributeSet) null);
    }

    public QFTextArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView() {
        return this;
    }

    public QFTextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bean must be non-null, since every text change writes to it.
     */
    public QFTextArea(Context context, FormContentBean contentBean) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        initView();
    }

    private void initView() {
        // When the patch proxy reports the call as supported, the method returns immediately, and
        // neither the layout nor the listener is set up.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_multi_edit, this);
        etElementMultiText = rootView.findViewById(R.id.et_element_multi_text);
        tvElementMultiTextCount = rootView.findViewById(R.id.tv_element_multi_text_count);
        etElementMultiText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 164, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the full text rather than just the changed part, so the bean always
                // matches the field, including an empty string after everything is deleted.
                formContentBean.setValue(s.toString());
                updateCount(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateCount(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 163, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the current length against the literal 200, so 35 characters gives "35/200".
        tvElementMultiTextCount.setText(s.length() + "/200");
    }

}
