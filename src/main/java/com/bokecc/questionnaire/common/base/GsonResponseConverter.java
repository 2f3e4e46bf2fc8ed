/*
 * Factory for converters that turn a response string into an object of a given reflective Type
 * using Gson. createDefault wraps a fresh Gson, and create refuses a null one. createConverter
 * looks up Gson's TypeAdapter for the requested type and pairs it with the same Gson in a
 * GsonBodyConverter. BaseJsonRequest builds a default factory per response.
 */
package com.bokecc.questionnaire.common.base;

import com.bokecc.gson.Gson;
import com.bokecc.gson.TypeAdapter;
import com.bokecc.gson.reflect.TypeToken;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;

public final class GsonResponseConverter extends Converter.Factory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every converter this factory creates.
     */
    private final Gson gson;

    public static GsonResponseConverter createDefault() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25, new Class[0], GsonResponseConverter.class);
        // Each default factory gets its own new Gson instance, so no Gson is shared between calls.
        return proxy.isSupported ? (GsonResponseConverter) proxy.result : create(new Gson());
    }

    public static GsonResponseConverter create(Gson gson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 26, new Class[]{Gson.class}, GsonResponseConverter.class);
        if (proxy.isSupported) {
            return (GsonResponseConverter) proxy.result;
        } else if (gson == null) {
            // Rejecting null here means createConverter never has to check the field.
            throw new NullPointerException("gson == null");
        } else {
            return new GsonResponseConverter(gson);
        }
    }

    /**
     * Private, so instances come only from create or createDefault.
     */
    private GsonResponseConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<String, ?> createConverter(Type type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 27, new Class[]{Type.class}, Converter.class);
        if (proxy.isSupported) {
            return (Converter) proxy.result;
        } else {
            // The adapter is raw-typed; the concrete result type is fixed by the Type passed in,
            // e.g. a TypeToken for StsBean yields StsBean objects.
            TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
            return new GsonBodyConverter(this.gson, adapter);
        }
    }

}
