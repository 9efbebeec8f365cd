/*
 * Stand-in for Google Mobile Ads (not the SDK), written from the project's callers: only the members
 * they touch.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
