// Stand-in for the SDK's repackaged copy of Gson's builder: hands on to com.google.gson.GsonBuilder.
package com.bokecc.gson;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder setExclusionStrategies(ExclusionStrategy... strategies) {
        com.google.gson.ExclusionStrategy[] handedOn = new com.google.gson.ExclusionStrategy[strategies.length];
        for (int i = 0; i < strategies.length; i++) {
            final ExclusionStrategy strategy = strategies[i];
            handedOn[i] = new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    return strategy.shouldSkipField(new FieldAttributes(f));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return strategy.shouldSkipClass(clazz);
                }
            };
        }
        builder.setExclusionStrategies(handedOn);
        return this;
    }

    public Gson create() {
        return new Gson(builder);
    }
}
