// Stand-in for the hot-fix library (not served): no patch is loaded, so every guard answers "not supported"
// and the guarded method's own body runs.
package com.bokecc.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static boolean isSupport(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return false;
    }

    public static Object accessDispatch(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        throw new IllegalStateException("no patch is loaded");
    }

    public static void accessDispatchVoid(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                          int methodNumber, Class[] paramTypes, Class returnType) {
        throw new IllegalStateException("no patch is loaded");
    }
}
