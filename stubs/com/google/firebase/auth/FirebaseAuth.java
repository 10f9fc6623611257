// Stand-in for Firebase Authentication (a sign-in service, not served): keeps the signed-in user of this process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        signIn();
        return Tasks.forResult(new AuthResult());
    }

    /** Signs in a new user; also used by the sign-in screen stand-in. */
    public void signIn() {
        currentUser = new FirebaseUser();
    }

    public void signOut() {
        currentUser = null;
    }
}
