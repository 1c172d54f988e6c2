// Stand-in for Firebase App Check: hands out the installed factory's locally generated token and
// makes a new one when forced or expired; no Google server is contacted.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

public class FirebaseAppCheck {

    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private PlayIntegrityAppCheckProviderFactory factory;
    private AppCheckToken token;

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public synchronized void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
        this.factory = factory;
        token = null;
    }

    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProvider installed"));
        }
        if (forceRefresh || token == null || System.currentTimeMillis() >= token.getExpireTimeMillis()) {
            token = factory.createToken();
        }
        return Tasks.forResult(token);
    }
}
