// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: it
// keeps the test device ids; every ad of this stand-in is a test ad anyway.
package com.facebook.ads;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdSettings {
    private static final Set<String> TEST_DEVICES = new CopyOnWriteArraySet<>();

    public static void addTestDevice(String deviceId) {
        TEST_DEVICES.add(deviceId);
    }

    /** Whether this device asks for test ads: here, once a test device id has been given. */
    public static boolean isTestMode(Context context) {
        return !TEST_DEVICES.isEmpty();
    }
}
