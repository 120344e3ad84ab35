// Stand-in for the Play licensing library and its licence server (neither can be had here):
// every check is refused. No key is read or needed.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    /**
     * The library throws IllegalArgumentException here on a key it cannot decode.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /** Answers on the main thread, as the library does, and always with NOT_LICENSED. */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }
}
