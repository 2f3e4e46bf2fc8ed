/*
 * Captures the type argument that a subclass fixes, so an anonymous new
 * TypeCreator<List<String>>(){} records List<String> in mType when constructed.
 */
package com.bokecc.interact.common.base;

import com.bokecc.gson.internal.$Gson$Types;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeCreator<T> {

    /**
     * Runs during construction, so a subclass without a type argument fails as soon as it is
     * created.
     */
    public Type mType = getSuperclassTypeParameter(getClass());

    public Class getClassType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Class.class);
        if (proxy.isSupported) {
            return (Class) proxy.result;
        }
        return getClass();
    }

    /**
     * 返回表示此 Class 所表示的实体的超类的类型参数类型。
     */
    public Type getSuperclassTypeParameter(Class<?> subclass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{subclass}, this, changeQuickRedirect, false, 17, new Class[]{Class.class}, Type.class);
        if (proxy.isSupported) {
            return (Type) proxy.result;
        }
        // Only the direct superclass is read: a raw subclass, or a further subclass that adds no
        // type argument, gets a plain Class here and the RuntimeException below.
        Type type = subclass.getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) type;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
