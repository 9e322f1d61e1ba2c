/*
 * Fetches the current Firebase instance-ID token each time the platform calls onTokenRefresh and
 * writes it to the debug log under the "Titan" tag; the token is not stored or sent anywhere.
 */
package biz.fendalio.titan.common.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TitanFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Titan", "Refreshed token: " + refreshedToken);
    }
}
