// Stand-in for the Firebase Realtime Database client: one in-memory JSON tree for the whole process.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * The whole database. Every access locks it.
     */
    final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * "" or "/" is the root.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
