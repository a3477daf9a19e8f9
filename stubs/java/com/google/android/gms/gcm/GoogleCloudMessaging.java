/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging), a push
 * service that no public registry serves and that can't be reached here: registration answers
 * the device's own registration id, made once per sender.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instancia;

    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instancia == null) {
            instancia = new GoogleCloudMessaging();
        }
        return instancia;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        return registrationId;
    }
}
