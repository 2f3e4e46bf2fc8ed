// Stand-in for the SDK's repackaged copy of Gson's FieldAttributes: hands on to com.google.gson.FieldAttributes.
package com.bokecc.gson;

public final class FieldAttributes {
    private final com.google.gson.FieldAttributes attributes;

    FieldAttributes(com.google.gson.FieldAttributes attributes) {
        this.attributes = attributes;
    }

    public String getName() {
        return attributes.getName();
    }
}
