/*
 * Stand-in for firebase-database's DatabaseReference (not served): a path in the tree of the
 * stand-in FirebaseDatabase; a value listener is called back on the main thread, as Firebase does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {
    private final JSONObject root;
    private final DatabaseReference parent;
    private final String key;

    DatabaseReference(JSONObject root, DatabaseReference parent, String key) {
        this.root = root;
        this.parent = parent;
        this.key = key;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(root, this, pathString);
    }

    public DatabaseReference getRef() {
        return this;
    }

    public String getKey() {
        return key;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(DatabaseReference.this, value()));
            }
        });
    }

    private Object value() {
        if (parent == null) {
            return root;
        }
        Object parentValue = parent.value();
        return parentValue instanceof JSONObject ? ((JSONObject) parentValue).opt(key) : null;
    }
}
