// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private static final Gson GSON = new Gson();
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCount;

    private final FirebaseDatabase database;
    /**
     * Slash-separated keys from the root, "" for the root itself.
     */
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        final StringBuilder childPath = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(childPath.length() > 0 ? "/" : "").append(key);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /**
     * A child under a new key: unique, and later keys sort after earlier ones.
     */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /**
     * Null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Stores the value (an object, map or primitive, as Gson writes it) here, replacing what was
     * here; null removes it.
     */
    public void setValue(Object value) {
        final JsonElement element = value == null ? null : GSON.toJsonTree(value);
        synchronized (database.root) {
            if (path.isEmpty()) {
                clear(database.root);
                if (element != null && element.isJsonObject()) {
                    for (String key : element.getAsJsonObject().keySet()) {
                        database.root.add(key, element.getAsJsonObject().get(key));
                    }
                }
                return;
            }
            final String[] keys = path.split("/");
            JsonObject parent = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (element == null) {
                        return;
                    }
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (element == null || element.isJsonNull()) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], element);
            }
        }
    }

    /**
     * Reads the value here once and hands it to the listener on the main thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database.root) {
            final JsonElement node = find();
            // As in Firebase, a node without children does not exist.
            final boolean exists = node != null
                    && !(node.isJsonObject() && node.getAsJsonObject().size() == 0);
            snapshot = new DataSnapshot(exists ? node.deepCopy() : null);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private JsonElement find() {
        JsonElement node = database.root;
        if (path.isEmpty()) {
            return node;
        }
        for (String key : path.split("/")) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    private static void clear(JsonObject object) {
        for (String key : object.keySet().toArray(new String[0])) {
            object.remove(key);
        }
    }

    /**
     * 8 characters of the time in milliseconds, then 12 of a counter, both in an alphabet that
     * sorts in ASCII order.
     */
    private static synchronized String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount++;
        return encode(lastPushTime, 8) + encode(pushCount, 12);
    }

    private static String encode(long value, int length) {
        final char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(chars);
    }
}
