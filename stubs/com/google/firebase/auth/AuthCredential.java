// Stand-in for Firebase Auth's AuthCredential: here only the Play Games kind.
package com.google.firebase.auth;

public class AuthCredential {
    final String serverAuthCode;

    AuthCredential(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }
}
