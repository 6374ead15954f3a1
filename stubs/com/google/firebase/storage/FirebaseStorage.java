// Stand-in for Firebase Storage: one in-memory store per bucket URL.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> buckets = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();

    public static synchronized FirebaseStorage getInstance(String url) {
        return buckets.computeIfAbsent(url, u -> new FirebaseStorage());
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
