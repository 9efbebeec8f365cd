/*
 * Starts the ad SDK against the local server and checks what it leaves behind: rows in the
 * provider's tb_ad_config and tb_ad_strategy tables, values in SpUtil, a downloaded splash image
 * and a cache event sent to the exchange. A second start inside the saved request interval must
 * use the stored rows instead of fetching. A config answer with no ad spaces must leave the stored
 * configs in place and record no request time. A separate test checks test-device ids for the two
 * ad networks.
 */
package com.elbebex.wms.ads;

import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.elbebex.wms.ads.util.SpUtil;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AdConfigHandler;
import stubserver.AdExchangeHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    /**
     * The spaces are listed in adspaceid order, the order ids sorts its query by, so the lists
     * compare directly.
     */
    private static final List<String> SPACES = Arrays.asList("ad_banner", "ad_interstitial", "ad_native", "ad_reward", "ad_splash");
    // the authority the manifest declares for AdCacheProvider
    private static final Uri CONFIGS = Uri.parse("content://dp.moto.idn.wifi.ads.provider/tb_ad_config");
    private static final Uri STRATEGIES = Uri.parse("content://dp.moto.idn.wifi.ads.provider/tb_ad_strategy");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test begins with the server up, this ANDROID_ID set and the provider created, and
        // with debug turned on before any init.
        AdDevice.start(app, "5f2e9a0c7b1d3e48");
        AdSdk.getInstance().setDebugOn();
    }

    private List<String> ids(Uri table) {
        List<String> ids = new ArrayList<>();
        // Sorting by adspaceid makes the result independent of insert order.
        try (Cursor c = app.getContentResolver().query(table, new String[]{"adspaceid"}, null, null, "adspaceid")) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    /** Starts the SDK as UnionApplication does and waits until every ad space has its strategy. */
    private void start() throws InterruptedException {
        AdSdk.getInstance().init(app, false);
        // The wait ends when there is one strategy row for each space, five here.
        waitFor(() -> ids(STRATEGIES).size() == SPACES.size());
    }

    @Test
    public void startupStoresTheServersConfigsAndStrategiesThenReusesThemInsideTheInterval() throws Exception {
        // Fetches are counted before start, since earlier tests in the same process may already
        // have fetched.
        int fetches = AdConfigHandler.requests.get();
        start();
        // One start makes exactly one config fetch.
        assertEquals(fetches + 1, AdConfigHandler.requests.get());
        assertTrue(AudienceNetworkAds.isInitialized(app));
        // the advertising id the Google stand-in gives, and the device's ANDROID_ID
        assertTrue(AdConfigHandler.lastQuery.endsWith("&ifa=5f2e9a0c7b1d3e48&adid=2cc58351-da33-3e8c-afcb-e5b52847f0b4"));
        assertEquals(SPACES, ids(CONFIGS));
        // 600_000 ms is ten minutes, the interval that the second start below falls inside.
        assertEquals(600_000L, SpUtil.INSTANCE.getLong("req_interval", 0));
        assertEquals("http://reward.adserver.example/reward/verify", SpUtil.INSTANCE.getString("incentive_verify_url", ""));
        // The image's URL is the preferences key and the downloaded file's path is its value. The
        // file's length becomes nonzero only once the path is saved and the file has content.
        waitFor(() -> new File(SpUtil.INSTANCE.getString("http://img.adserver.example/adimg/splash_720x1280.png", "")).length() > 0);
        waitFor(() -> AdExchangeHandler.events().contains("ad_splash cache w"));

        // A second start inside req_interval rebuilds the configs from tb_ad_config, without a fetch.
        app.getContentResolver().delete(STRATEGIES, "adspaceid=?", new String[]{"ad_native"});
        // The wait inside start passes only after the deleted ad_native strategy is back, while
        // the fetch count stays the same.
        start();
        assertEquals(fetches + 1, AdConfigHandler.requests.get());
    }

    @Test
    public void anEmptyConfigAnswerLeavesTheStoredConfigs() throws Exception {
        start();
        // Zeroing last_request_time puts the next init outside the interval, so it fetches.
        SpUtil.INSTANCE.saveValue("last_request_time", 0L);
        File empty = File.createTempFile("ad-spaces", ".json");
        Files.write(empty.toPath(), "{\"adspaces\": []}".getBytes());
        // stubs.ads points the server at a file with an empty adspaces list for this one fetch.
        // finally clears it and deletes the file so later tests get the normal answer.
        System.setProperty("stubs.ads", empty.getPath());
        try {
            int fetches = AdConfigHandler.requests.get();
            AdSdk.getInstance().init(app, false);
            waitFor(() -> AdConfigHandler.requests.get() == fetches + 1);
            // The fetch count only shows that the request arrived; the half-second sleep gives the
            // SDK time to handle the answer before the checks.
            Thread.sleep(500);
            assertEquals(SPACES, ids(CONFIGS));
            // Still 0: the empty answer is not recorded as a request time.
            assertEquals(0L, SpUtil.INSTANCE.getLong("last_request_time", 0));
        } finally {
            System.clearProperty("stubs.ads");
            empty.delete();
        }
    }

    @Test
    public void testDeviceIdsGoToBothNetworksAndEmptyOnesAreIgnored() {
        // Empty ids go first, and neither network ends up with a test id or test mode.
        AdSdk.getInstance().initGoogleTestDevice("");
        AdSdk.getInstance().initFacebookTestDevice("");
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().isEmpty());
        assertFalse(AdSettings.isTestMode(app));

        AdSdk.getInstance().initGoogleTestDevice("google-device");
        AdSdk.getInstance().initFacebookTestDevice("facebook-device");
        assertEquals(Arrays.asList("google-device"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertTrue(AdSettings.isTestMode(app));
    }
}
