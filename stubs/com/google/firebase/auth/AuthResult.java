// Stand-in for Firebase Authentication's sign-in result (a sign-in service, not served).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
