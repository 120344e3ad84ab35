// Stand-in for the Play licensing library (not served here): the obfuscator the policy takes.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
