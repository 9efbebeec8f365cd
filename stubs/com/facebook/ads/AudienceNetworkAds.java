// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: there
// is no network to set up, so initialising only records that it was done.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
