/*
 * Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId), which no
 * public registry serves: this app instance's push token, made once and kept.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instancia;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instancia == null) {
            instancia = new FirebaseInstanceId();
        }
        return instancia;
    }

    public String getToken() {
        return token;
    }
}
