/*
 * Stand-in for Firebase Instance ID (firebase-iid), the push service's registration: the served
 * library gets its id and token from Google Play services and Google's servers, which this machine
 * doesn't have. This one hands out, for the running app, one instance id and a push token that
 * stays until it is deleted; a later request issues a new one. Only the members the app calls.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = random(8);
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }

    public String getId() {
        return id;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = id + ":" + random(32);
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = getToken();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return current;
            }
        });
    }

    public synchronized void deleteToken(String senderId, String scope) throws IOException {
        token = null;
    }
}
