package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for a Realtime Database query: children ordered, bounded and limited (see FirebaseDatabase). */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private String orderChild;
    private String start;
    private String end;
    private String endKey;
    private int limitToLast;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderChild = orderChild;
        query.start = start;
        query.end = end;
        query.endKey = endKey;
        query.limitToLast = limitToLast;
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderChild = null;
        return query;
    }

    /**
     * A second orderBy call replaces the first, unlike the real client, which throws when ordering
     * is set twice.
     */
    public Query orderByChild(String child) {
        Query query = copy();
        query.orderChild = child;
        return query;
    }

    public Query startAt(String value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    public Query endAt(String value) {
        return endAt(value, null);
    }

    /** Ends at the child whose order value is value and, among equal values, whose key is key. */
    public Query endAt(String value, String key) {
        Query query = copy();
        query.end = value;
        query.endKey = key;
        return query;
    }

    /**
     * A limit of zero or less is kept and means no limit, unlike the real client, which throws
     * IllegalArgumentException.
     */
    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitToLast = limit;
        return query;
    }

    private boolean ordered() {
        return orderChild != null || start != null || end != null || limitToLast > 0;
    }

    private String orderValue(String key, JsonElement value) {
        if (orderChild == null) {
            // Keys compare as plain strings, unlike the real database, which puts integer keys
            // first in numeric order.
            return key;
        }
        JsonElement child = value.isJsonObject() ? value.getAsJsonObject().get(orderChild) : null;
        // Order values compare as strings, with a missing child as the empty string, so 10 sorts
        // before 9; the real database puts missing values first and numbers, in numeric order,
        // before strings.
        return child == null || child.isJsonNull() ? "" : child.isJsonPrimitive() ? child.getAsString() : child.toString();
    }

    private boolean past(int order, String key) {
        return order > 0 || (order == 0 && endKey != null && key.compareTo(endKey) > 0);
    }

    /** The children the query selects, in its order. */
    Map<String, JsonElement> children() {
        JsonElement node = database.read(path);
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            entries.addAll(node.getAsJsonObject().entrySet());
        }
        entries.sort(Comparator.comparing((Map.Entry<String, JsonElement> e) -> orderValue(e.getKey(), e.getValue()))
                .thenComparing(Map.Entry::getKey));
        entries.removeIf(e -> (start != null && orderValue(e.getKey(), e.getValue()).compareTo(start) < 0)
                || (end != null && past(orderValue(e.getKey(), e.getValue()).compareTo(end), e.getKey())));
        if (limitToLast > 0 && entries.size() > limitToLast) {
            entries = entries.subList(entries.size() - limitToLast, entries.size());
        }
        Map<String, JsonElement> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : entries) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!ordered()) {
            // Children of this snapshot keep the stored insertion order, while the real database
            // always gives them in key order.
            return new DataSnapshot(database.gson, key, database.read(path));
        }
        JsonObject selected = new JsonObject();
        children().forEach(selected::add);
        return new DataSnapshot(database.gson, key, selected.size() == 0 ? null : selected);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        database.post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(new Registration(listener, null));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(new Registration(null, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void register(Registration registration) {
        synchronized (database) {
            database.registrations.add(registration);
            registration.refresh();
        }
    }

    private void unregister(Object listener) {
        synchronized (database) {
            database.registrations.removeIf(r -> r.valueListener == listener || r.childListener == listener);
        }
    }

    /** One listener on this query; after each write it is told what changed since its last event. */
    final class Registration {
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        private JsonElement lastValue;
        private Map<String, JsonElement> lastChildren = new LinkedHashMap<>();
        private boolean started;

        Registration(ValueEventListener valueListener, ChildEventListener childListener) {
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void refresh() {
            if (valueListener != null) {
                DataSnapshot snapshot = snapshot();
                JsonElement value = snapshot.value;
                if (!started || !String.valueOf(value).equals(String.valueOf(lastValue))) {
                    started = true;
                    lastValue = value;
                    database.post(() -> {
                        if (database.registrations.contains(this)) {
                            valueListener.onDataChange(snapshot);
                        }
                    });
                }
                return;
            }
            Map<String, JsonElement> now = children();
            String previous = null;
            for (Map.Entry<String, JsonElement> e : now.entrySet()) {
                DataSnapshot child = new DataSnapshot(database.gson, e.getKey(), e.getValue());
                String before = previous;
                JsonElement old = lastChildren.get(e.getKey());
                if (old == null) {
                    dispatch(() -> childListener.onChildAdded(child, before));
                } else if (!old.equals(e.getValue())) {
                    dispatch(() -> childListener.onChildChanged(child, before));
                }
                previous = e.getKey();
            }
            for (Map.Entry<String, JsonElement> e : lastChildren.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    DataSnapshot child = new DataSnapshot(database.gson, e.getKey(), e.getValue());
                    dispatch(() -> childListener.onChildRemoved(child));
                }
            }
            lastChildren = now;
        }

        private void dispatch(Runnable event) {
            database.post(() -> {
                if (database.registrations.contains(this)) {
                    event.run();
                }
            });
        }
    }
}
