/*
 * Form element for picking a region. A tap loads the shared area data from AreaDataHolder and
 * opens a three-column picker. The chosen province, city and area go into the label and into the
 * field's FormContentBean value. AreaDataHolder may call back on a worker thread, so onSuccess
 * posts to this view before the picker is shown. Only the constructor that takes a FormContentBean
 * inflates the layout and wires the click; the others leave the view empty and without a bean.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.AreaBean;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.widget.pickerview.builder.OptionsPickerBuilder;
import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;
import com.bokecc.widget.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class QFAreaSelect extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private Context mContext;
    private TextView tvElementAreaSelect;

    private LinearLayout llElementAreaSelect;
    private TextView tv_element_area_select;
    private FormContentBean formContentBean;
    public QFAreaSelect(Context context) {
        this(context, null, 0);
    }

    public QFAreaSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * this(...) runs the super constructor first, so mContext and the bean are set before initView
     * inflates and wires the view.
     */
    public QFAreaSelect(Context mContext, FormContentBean formContentBean){
        this(mContext, null, 0);
        this.mContext = mContext;
        this.formContentBean = formContentBean;
        initView();
    }
    public QFAreaSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Using this as root attaches the layout directly under this RelativeLayout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_area_select, this);
        llElementAreaSelect = rootView.findViewById(R.id.ll_element_area_select);
        tvElementAreaSelect = rootView.findViewById(R.id.tv_element_area_select);
        llElementAreaSelect.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 142, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each tap calls getAreaData. On the first tap the picker opens only once parsing
                // ends; later taps reuse the built lists.
                AreaDataHolder.getInstance().getAreaData(mContext, new AreaDataHolder.Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(final List<AreaBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                        if (PatchProxy.proxy(new Object[]{options1Items, options2Items, options3Items}, this, changeQuickRedirect, false, 143, new Class[]{List.class, ArrayList.class, ArrayList.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // post moves the picker onto the UI thread, whichever thread the callback
                        // arrived on.
                        post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 144, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                showPickerView(options1Items, options2Items, options3Items);
                            }
                        });
                    }

                });
            }
        });


    }

    @Override
    public View getView() {
        return this;
    }


    /**
     * A new picker is built and shown on every call.
     */
    private void showPickerView(final List<AreaBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        if (PatchProxy.proxy(new Object[]{options1Items, options2Items, options3Items}, this, changeQuickRedirect, false, 141, new Class[]{List.class, ArrayList.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (PatchProxy.proxy(new Object[]{new Integer(options1), new Integer(option2), new Integer(options3), v}, this, changeQuickRedirect, false, 145, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Joins the three picked names with " / " and uses an empty string for any level
                // without entries. Example: indices (0, 1, 0), where province 0 is P, its city 1
                // is C and that city has only the empty placeholder area, give "P / C / ". The
                // third check tests options2Items.size() before indexing options3Items, so it
                // relies on both lists having the same length.
                String string = (options1Items.size() > 0
                        ? options1Items.get(options1).getPickerViewText()
                        : "") + " / "
                        + (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(option2) : "") + " / "
                        + (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0
                        ? options3Items.get(options1).get(option2)
                        .get(options3) : "");

                tvElementAreaSelect.setText(string);
                // The displayed text is also stored as the answer.
                formContentBean.setValue(string);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists must line up by index, as AreaDataHolder builds them, so the second and
        // third columns follow the first.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
