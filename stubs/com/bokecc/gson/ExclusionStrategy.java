// Stand-in for the SDK's repackaged copy of Gson's ExclusionStrategy (see GsonBuilder, which hands it on to Gson).
package com.bokecc.gson;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
