package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Realtime Database snapshot (see FirebaseDatabase). */
public final class DataSnapshot {
    private final Gson gson;
    private final String key;
    final JsonElement value;

    DataSnapshot(Gson gson, String key, JsonElement value) {
        this.gson = gson;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value read into the class by its fields; unknown properties are skipped. */
    public <T> T getValue(Class<T> type) {
        // Gson fills fields by name, private ones too, and skips getters and setters, unlike the
        // Firebase mapper, which reads public fields and bean accessors.
        return value == null ? null : gson.fromJson(value, type);
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(gson, e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
