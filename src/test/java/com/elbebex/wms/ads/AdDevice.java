package com.elbebex.wms.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.elbebex.wms.ads.database.provider.AdCacheProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the ad tests need of the device that Robolectric plays. */
public final class AdDevice {
    private AdDevice() {
    }

    /**
     * Starts the stub server and gives the device what a phone's process start gives it and
     * Robolectric's leaves out: an ANDROID_ID, and the manifest's ad provider created before any
     * code builds its table URIs (Robolectric creates providers only on first use).
     */
    public static void start(Context context, String androidId) throws Exception {
        StubServer.start();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Robolectric.setupContentProvider(AdCacheProvider.class, "dp.moto.idn.wifi.ads.provider");
    }

    /** Idles the main looper and polls for up to ten seconds until condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
