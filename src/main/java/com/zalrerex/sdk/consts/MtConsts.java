package com.zalrerex.sdk.consts;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * get() returns null once the context is collected, so check it before use.
 */
public class MtConsts {
    /** the context of the SDK object in use, held weakly */
    public static WeakReference<Context> contextSoftReference;
}
