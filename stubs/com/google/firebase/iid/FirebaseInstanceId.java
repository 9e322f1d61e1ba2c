// Stand-in for Firebase Instance ID (com.google.firebase.iid), part of Google's push service,
// which cannot be reached here, written for this app. FirebaseInstanceId: hands out this app run's
// registration token, made once from random bytes on first request.
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static FirebaseInstanceId sInstance;

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) sInstance = new FirebaseInstanceId();
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            mToken = sb.toString();
        }
        return mToken;
    }
}
