/*
 * Declares the contract of a document display view. A nested factory builds instances from an
 * Android Context. Callers then set a listener, scrolling, display mode, content ratio and
 * background, drive zoom and translation, and take the rendered page as a Bitmap.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

public interface IDocView {

    abstract class Factory {
        // 创建IDocView 实例
        public abstract IDocView create(Context context);
    }

    void setDocViewListener(DocViewEventListener listener);

    void setScrollable(boolean enable);

    void setDocumentDisplayMode(int displayMode);

    void setContentRatio(float ratio);

    void setBackgroundColor(String backgroundColor);

    @Deprecated
    Bitmap captureBitmap();

    /**
     * Asynchronous form of the capture. The result arrives through the callback instead of being
     * returned.
     */
    void captureBitmap(BaseDocCallback<Bitmap,String> baseDocCallback);

    void zoom(float realScale, boolean selfCenter);

    /**
     * checkBoundary chooses whether the move is checked against the view's bounds.
     */
    void translate(float distanceX, float distanceY, boolean checkBoundary);

    View getView();


    @Deprecated
    void setScaleType(ScaleType scaleType);


    @Deprecated
    void setFitWidth(boolean docFitWidth);

    @Deprecated
    void setDocModeType(SwitchType docModeType);

    /**
     * 设置文档跟随模式
     */

    void setFollowSwitch(int followSwitchType);

}
