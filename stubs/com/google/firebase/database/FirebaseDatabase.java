/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served):
 * the database is a tree read once from firebase-db.json on the class path (stubs/firebase-db.json).
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(load());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root, null, null);
    }

    private static JSONObject load() {
        try (Scanner scanner = new Scanner(FirebaseDatabase.class.getResourceAsStream("/firebase-db.json"), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        } catch (JSONException e) {
            throw new IllegalStateException("firebase-db.json: " + e.getMessage(), e);
        }
    }
}
