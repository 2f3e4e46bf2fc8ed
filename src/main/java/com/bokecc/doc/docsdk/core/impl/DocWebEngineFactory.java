package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.os.Handler;

import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;

/**
 * Makes the web view a doc view shows its dp page in: the x5 one when asked for, else the system
 * one.
 */
public class DocWebEngineFactory {

    /**
     * width and height pass to the view unchanged. enableX5 false gives the system web view.
     */
    public IDocWebView createDocWebView(Context context, Handler handler, int width, int height, boolean enableX5) {
        if (enableX5) {
            return new X5DocWebView(context, handler, width, height);
        }
        return new DocWebView(context, handler, width, height);
    }
}
