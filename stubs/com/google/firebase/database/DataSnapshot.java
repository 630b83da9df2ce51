// Stand-in for Firebase Realtime Database's DataSnapshot: one node of the sample JSON, mapped with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;

public class DataSnapshot {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public long getChildrenCount() {
        if (node != null && node.isJsonObject()) return node.getAsJsonObject().size();
        return node != null && node.isJsonArray() ? node.getAsJsonArray().size() : 0;
    }

    /** Lists, maps, strings, booleans, longs and doubles, as the real snapshot returns; null if the node is absent. */
    public Object getValue() {
        return GSON.fromJson(node, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(node, valueType);
    }
}
