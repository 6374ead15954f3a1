// Stand-in for Firebase Auth: signs in with a Play Games credential; the user's uid is derived
// from the credential's server code.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.serverAuthCode.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("empty server auth code"));
        }
        FirebaseUser user = new FirebaseUser(Integer.toHexString(credential.serverAuthCode.hashCode()));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
