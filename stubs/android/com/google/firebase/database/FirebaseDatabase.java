package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database (firebase-database is not served and its servers
 * can't be had). The data is one JSON tree kept in this process; writes go through references,
 * queries order, bound and limit children, and listeners get their events on the main thread
 * after each write, as the real client delivers them.
 */
public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Gson gson = new Gson();
    final JsonObject root = new JsonObject();
    final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** The value at a path, or null. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Writes (or with null removes) the value at a path, then tells every listener what changed. */
    synchronized void write(List<String> path, JsonElement value) {
        JsonObject node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            JsonElement next = node.get(path.get(i));
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(path.get(i), next);
            }
            node = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value == null || value.isJsonNull()) {
            node.remove(last);
        } else {
            node.add(last, value);
        }
        prune(root);
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            registration.refresh();
        }
    }

    /** Like the real database, an object left with no children no longer exists. */
    private static boolean prune(JsonObject node) {
        for (String key : new ArrayList<>(node.keySet())) {
            JsonElement child = node.get(key);
            if (child.isJsonObject() && prune(child.getAsJsonObject())) {
                node.remove(key);
            }
        }
        return node.size() == 0;
    }

    void post(Runnable event) {
        main.post(event);
    }
}
