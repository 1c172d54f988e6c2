// Stand-in for Firebase App Check's Play Integrity provider factory: makes locally generated
// tokens valid for one hour; no integrity check is run.
package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.appcheck.AppCheckToken;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PlayIntegrityAppCheckProviderFactory {

    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();
    private static final long TOKEN_LIFETIME_MS = TimeUnit.HOURS.toMillis(1);

    private PlayIntegrityAppCheckProviderFactory() {
    }

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }

    public AppCheckToken createToken() {
        return new AppCheckToken(UUID.randomUUID().toString(),
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
    }
}
