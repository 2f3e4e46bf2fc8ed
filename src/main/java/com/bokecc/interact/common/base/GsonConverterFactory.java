/*
 * Builds converters that turn a string into any given Type through Gson. create() wraps a new
 * default Gson, create(Gson) rejects null, and responseBodyConverter looks up Gson's TypeAdapter
 * for the requested type and pairs it with the shared Gson in a GsonResponseBodyConverter. Each
 * method first asks PatchProxy and returns its result when supported; the static methods pass null
 * as the instance.
 */
package com.bokecc.interact.common.base;

import com.bokecc.gson.Gson;
import com.bokecc.gson.TypeAdapter;
import com.bokecc.gson.reflect.TypeToken;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13, new Class[0], GsonConverterFactory.class);
        if (proxy.isSupported) {
            return (GsonConverterFactory) proxy.result;
        }
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 14, new Class[]{Gson.class}, GsonConverterFactory.class);
        if (proxy.isSupported) {
            return (GsonConverterFactory) proxy.result;
        }
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Private, so instances come only from create, which guarantees gson is non-null.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<String, ?> responseBodyConverter(Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 15, new Class[]{Type.class}, Converter.class);
        if (proxy.isSupported) {
            return (Converter) proxy.result;
        }
        // The adapter is looked up on each call, so one factory can serve several target types.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
