// Stand-in for the Google Mobile Ads SDK (not served here): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code the SDK gives when the server has no ad to serve. */
    public static final int NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return "com.google.android.gms.ads";
    }

    public String getMessage() {
        return message;
    }
}
