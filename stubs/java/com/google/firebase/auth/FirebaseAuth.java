// Stand-in for Firebase Auth: signing in with a credential makes a user whose uid is derived from it; the user stays for the process until signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The same provider and token always give the same uid; an empty token fails. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException(
                    "Invalid " + credential.provider + " credential: empty token"));
        }
        byte[] name = (credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8);
        FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(name).toString());
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
