/*
 * Custom view that draws an invitation card from a JSON layout carried in the card data.
 * initialize stores the data, builds a LayoutContent from the parsed layout at the given scale
 * rate, and requests a redraw. onDraw then hands all painting to that LayoutContent, and draws
 * nothing of its own until initialize has produced one.
 */
package com.bokecc.invitationcard.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.LayoutContent;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCardView extends BaseInvitationCardView {
    private static final String TAG = "InvitationCardView";
    private InvitationCardDataBean mData;//内嵌数据的数据结构
    private LayoutContent layoutContent;

    public InvitationCardView(Context context) {
        super(context);
    }

    public InvitationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initialize(float rate, InvitationCardConfigBean cardConfigBean, InvitationCardDataBean data) {
        LogUtils.i(TAG, "[initialize]  [rate=" + rate + ", cardConfigBean, data]");
        mData = data;
        try {
            // If the layout string is not valid JSON, the exception is only printed and
            // layoutContent keeps its previous value (null on the first call), so onDraw paints
            // nothing beyond what super.onDraw paints.
            layoutContent = new LayoutContent(rate, cardConfigBean, data, new JSONObject(data.getLayoutContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * 绘制区域
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || layoutContent == null) {
            return;
        }
        layoutContent.draw(canvas);
    }
}
