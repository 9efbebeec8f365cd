// Stand-in for the MoPub SDK (not the SDK), written from the project's callers: why a banner
// failed; this stand-in fails only for lack of fill.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
