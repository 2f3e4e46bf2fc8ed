/*
 * A RecyclerView whose height is capped by a maxHeight layout attribute. The two- and
 * three-argument constructors read the attribute, and onMeasure turns the height spec into an
 * AT_MOST limit whenever the cap is positive.
 */
package com.bokecc.chatroom.ui.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class MaxHeightRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    /**
     * Zero means no cap, and the value stays zero when the view is built from code with only a
     * Context.
     */
    private int maxHeight;

    public void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 648, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        if (a == null) {
            return;
        }
        // The current value, zero at this point, is the default when the attribute is absent.
        // Negative results, such as getLayoutDimension gives for match_parent or wrap_content,
        // leave no cap.
        this.maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, false, 647, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (maxHeight > 0) {
            // The parent's spec is replaced, not merged. With maxHeight at 300px, a list needing
            // 500px measures 300, while one needing 120px measures 120.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }


    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


}
