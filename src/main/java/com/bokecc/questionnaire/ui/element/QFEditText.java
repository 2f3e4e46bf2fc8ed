/*
 * Single-line text input element for a form. It inflates an input field and a character counter
 * into itself. Each edit copies the full text into the shared FormContentBean and rewrites the
 * counter. Only the two FormContentBean constructors run initView; the other constructors leave
 * the layout uninflated and every view field null. initView reads the counter, length-cap and
 * single-line options only once, so they must be passed through the five-argument constructor.
 */
package com.bokecc.questionnaire.ui.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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

public class QFEditText extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private EditText etElementEditText;
    private TextView tvElementMultiTextCount;

    private Context mContext;
    private FormContentBean formContentBean;

    /**
     * Defaults used by the two-argument bean constructor: the counter is shown, multiple lines are
     * allowed and input is capped at 50 characters.
     */
    private boolean showCount = true;
    private boolean singleLine = false;
    private int maxLength = 50;

    public QFEditText(Context context) {
        this(context, (AttributeSet) null);
    }

    public QFEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView() {
        return this;
    }

    public QFEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QFEditText(Context context, FormContentBean contentBean) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        initView();
    }

    /**
     * Stores every option before initView runs, because initView reads them only once; a maxLength
     * of 0 or less means no length filter is installed at all.
     */
    public QFEditText(Context context, FormContentBean contentBean, boolean showCount, int maxLength, boolean singleLine) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        this.showCount = showCount;
        this.maxLength = maxLength;
        this.singleLine = singleLine;
        initView();
    }

    private void initView() {
        // When the patch proxy reports the call as supported, the method returns at once and none
        // of the setup below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_edit_text, this);
        etElementEditText = rootView.findViewById(R.id.et_element_edit_text);
        tvElementMultiTextCount = rootView.findViewById(R.id.tv_element_multi_text_count);
        etElementEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 150, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the whole current text rather than the changed part, so the bean's value
                // always mirrors the field, including an empty string after everything is deleted;
                // formContentBean must therefore be non-null before the first keystroke.
                formContentBean.setValue(s.toString());
                updateCount(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        if (!showCount) {
            tvElementMultiTextCount.setVisibility(GONE);
        } else {
            tvElementMultiTextCount.setVisibility(VISIBLE);
        }
        // With the default of 50, typed or pasted text beyond the cap is cut by the filter; for
        // example, pasting 60 characters keeps only the first 50.
        if (maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            etElementEditText.setFilters(filters);
        }
        // Only true changes the field; false keeps whatever line mode the inflated layout already
        // sets.
        if (singleLine) {
            etElementEditText.setSingleLine(true);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateCount(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 149, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // The counter reads the current character count followed by the literal "/50", so 12
        // characters shows "12/50".
        tvElementMultiTextCount.setText(s.length() + "/50");
    }

}
