/*
 * Date field for a form. A tappable text view opens a date picker dialog anchored at the bottom of
 * the screen. Confirming a date writes it as yyyy-MM-dd into both the text view and the
 * FormContentBean. initView inflates the layout, builds the picker once through initTimePicker and
 * then attaches the click listener, so the picker exists before any tap can reach showTimePicker.
 * Only the bean constructor performs this setup; the other constructors leave pvTime and the views
 * null.
 */
package com.bokecc.questionnaire.ui.element;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.ui.utils.TimeUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.widget.pickerview.builder.TimePickerBuilder;
import com.bokecc.widget.pickerview.listener.OnTimeSelectChangeListener;
import com.bokecc.widget.pickerview.listener.OnTimeSelectListener;
import com.bokecc.widget.pickerview.view.TimePickerView;

import java.util.Date;

public class QFTimePicker extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private TextView tvElementTimeSelect;
    /**
     * Built once in initTimePicker and reused for every tap on the text view.
     */
    private TimePickerView pvTime;

    private Context mContext;
    private FormContentBean formContentBean;

    public QFTimePicker(Context context) {
        this(context, (AttributeSet) null);
    }

    public QFTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getView() {
        return this;
    }

    public QFTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QFTimePicker(Context context, FormContentBean contentBean) {
        this(context, (AttributeSet) null);
        this.mContext = context;
        this.formContentBean = contentBean;
        initView();
    }

    private void initTimePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The builder enables only the first three of six type fields, which fits the date-only
        // format used on selection, and isDialog makes the picker a dialog whose window is
        // adjusted further down.
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeSelect(Date date, View v) {
                if (PatchProxy.proxy(new Object[]{date, v}, this, changeQuickRedirect, false, 170, new Class[]{Date.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the date part of the selection is kept; any time of day carried by the Date
                // is dropped by the pattern.
                String format = TimeUtils.millis2String(date.getTime(), "yyyy-MM-dd");
                String data = "" + format;
                tvElementTimeSelect.setText(data);
                // The bean receives the same string the user sees, so the displayed and stored
                // values match.
                formContentBean.setValue(data);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // getDialog can return null, in which case the default container layout and window
        // settings stay in place.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full width, content height, pinned to the bottom of the dialog container; the side
            // margins are zeroed so the picker spans edge to edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the content behind the picker to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_time_select, this);
        tvElementTimeSelect = rootView.findViewById(R.id.tv_element_time_select);
        // Must run before the click listener is attached, so pvTime is already built when the
        // first tap arrives.
        initTimePicker();
        tvElementTimeSelect.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 169, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showTimePicker();
            }
        });

    }

    private void showTimePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // pvTime stays null when initTimePicker returned early through the patch proxy, and in
        // that case a tap does nothing.
        if (pvTime != null) pvTime.show();
    }

}
