/*
 * Drives the asset pack wrapper the engine calls through one run: a status request that fetches, a
 * query, the mobile-data confirmation, listener removal, pack removal and a cancel. Answers are
 * posted to the main looper, so the test idles it after each call before checking. The numbers are
 * Play's AssetPackStatus values: 2 downloading, 4 completed, 6 canceled, 8 not installed.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the engine's bridge needs no app start
public class AssetPackManagerWrapperTest {
    @Test
    public void engineFetchesQueriesCancelsAndRemovesPacks() {
        Context context = RuntimeEnvironment.getApplication();
        // Marks "base" as already on the device before the wrapper is built, so the status request
        // answers base:4 at once while "level" goes through 2 then 4.
        AssetPackManagerFactory.getInstance(context).completePack("base");
        IAssetPackManager packs = AssetPackManagerWrapper.getInstance(context);
        List<String> updates = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        // The listener only ever gets the updates of a running fetch. The expected list lacks
        // base:4, which only the direct status callback receives.
        Object listener = packs.registerStatusListener((name, status, total, done, percent, error) -> heard.add(name + ":" + status));
        IAssetPackManagerDownloadStatusCallback callback = (name, status, total, done, percent, error) -> updates.add(name + ":" + status);

        // A pack that is not on the device has an empty path, not null.
        assertEquals("", packs.getAssetsPath("level"));
        packs.requestDownloadStatus(new String[]{"base", "level"}, callback);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("base:4", "level:2", "level:4"), updates);
        assertEquals(Arrays.asList("level:2", "level:4"), heard);
        assertTrue(new File(packs.getAssetsPath("level")).isDirectory());
        // Each entry reads name, status and error code. Both packs are complete with error 0.
        assertEquals("[base 4 0, level 4 0]", query(packs));

        boolean[] confirmed = {false};
        packs.showMobileDataConfirmation(Robolectric.buildActivity(Activity.class).setup().get(), answer -> confirmed[0] = answer);
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // From here on `heard` must not grow; the last assertion checks it still holds only the
        // first fetch.
        packs.unregisterListener(listener);
        packs.removePack("base");
        // Removal clears the path at once, without idling the looper.
        assertEquals("", packs.getAssetsPath("base"));
        packs.removePack("level");
        packs.requestDownloadStatus(new String[]{"level"}, callback);
        // Running only the first posted task leaves the restarted fetch of "level" unfinished, so
        // cancelPacks meets it in progress.
        shadowOf(getMainLooper()).runOneTask(); // the status answer starts the fetch again
        packs.cancelPacks(new String[]{"level"});
        // "base" was removed and reads 8; "level" was cancelled mid-fetch and reads 6.
        assertEquals("[base 8 0, level 6 0]", query(packs));
        assertEquals(Arrays.asList("level:2", "level:4"), heard);
    }

    /**
     * Joins each reported pack as "name status error" in the order the callback lists them. It
     * idles the main looper before returning, since the answer is posted there.
     */
    private static String query(IAssetPackManager packs) {
        List<String> answer = new ArrayList<>();
        packs.queryPackStatus(new String[]{"base", "level"}, (total, names, statuses, errors) -> {
            for (int i = 0; i < names.length; i++) {
                answer.add(names[i] + " " + statuses[i] + " " + errors[i]);
            }
        });
        shadowOf(getMainLooper()).idle();
        return answer.toString();
    }
}
