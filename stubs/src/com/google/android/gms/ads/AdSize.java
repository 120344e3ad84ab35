// Stand-in for the Google Mobile Ads SDK (not served here): the banner size asked for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
