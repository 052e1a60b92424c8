// Stand-in for the Firebase Realtime Database client's DataSnapshot: a copy of one subtree of the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    /**
     * Null when nothing is stored at the path.
     */
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * The stored value mapped onto the class, or null when nothing is stored.
     */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }
}
