/*
 * Form element that shows a field's options as a vertical list and records the selection in the
 * field's FormContentBean. QFChoiceAdapter renders the options in single- or multiple-selection
 * mode, chosen by isMulti. The adapter reports each change as a string, which becomes the bean's
 * value. Only the constructor that takes a bean builds the list.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;
import com.bokecc.questionnaire.ui.element.adapter.QFChoiceAdapter;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;

public class QFChoice extends RelativeLayout implements IFormElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private RecyclerView rvElementChoiceList;
    private QFChoiceAdapter qfChoiceAdapter;
    private boolean isMulti = false;//是否多选
    private Context mContext;
    private FormContentBean formContentBean;

    public QFChoice(Context context) {
        this(context, null);
    }

    public QFChoice(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * formContentBean must be non-null, because initView reads its options.
     */
    public QFChoice(Context mContext, FormContentBean formContentBean, boolean isMulti) {
        this(mContext, null);
        this.mContext = mContext;
        this.formContentBean = formContentBean;
        this.isMulti = isMulti;
        initView();
    }

    public QFChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.element_questionniare_choice, this);
        rvElementChoiceList = rootView.findViewById(R.id.rv_element_choice_list);
        rvElementChoiceList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // The adapter starts empty and gets the options afterwards. The callback overwrites the
        // bean value on every check change, so the bean holds the latest reported selection.
        qfChoiceAdapter = new QFChoiceAdapter(mContext,new ArrayList<>(),formContentBean, isMulti, new QFChoiceAdapter.OnCheckChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckChange(String checkValue) {
                if (PatchProxy.proxy(new Object[]{checkValue}, this, changeQuickRedirect, false, 147, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                formContentBean.setValue(checkValue);
            }
        });
        rvElementChoiceList.setAdapter(qfChoiceAdapter);
        // With null options the list stays empty.
        if(formContentBean.getOption()!=null){
            qfChoiceAdapter.setList(formContentBean.getOption());
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
