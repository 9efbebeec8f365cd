/*
 * Tests the SDK singleton's cache and check calls against a stubbed device and stub ad server.
 * Before each test the SDK is started and initialized, and the test waits until the strategy table
 * is non-empty and has as many rows as the config table. Tests then call the cache methods and
 * wait for the shared memory cache and the wk cache table to fill. They edit cache entries and
 * table rows directly (removing wrappers, ageing the stored time, lowering percent, stripping the
 * image) and check how the answers change. Small helpers count rows, update one column, read a
 * wrapper's ad by reflection, and turn callback-style checks into one Boolean.
 */
package com.elbebex.wms.ads.impl;

import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.bean.FacebookRewardVideoAdWrapper;
import com.elbebex.wms.ads.bean.GoogleRewardAdWrapper;
import com.elbebex.wms.ads.database.DatabaseUtilsKt;
import com.elbebex.wms.ads.database.table.AdCacheTable;
import com.elbebex.wms.ads.database.table.AdConfigTable;
import com.elbebex.wms.ads.database.table.AdStrategyTable;
import com.elbebex.wms.ads.iinterface.AdCallback;
import com.elbebex.wms.ads.memorycache.MemoryCache;
import com.elbebex.wms.ads.util.CommonUtilsKt;
import com.elbebex.wms.ads.util.SpUtil;
import com.jaltabex.ssp.openrtb.AdxRspProto;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitContractImplTest {
    /**
     * The four ad spaces that are expected to get a wk creative row in the cache table; the reward
     * space is left out because it has no w source.
     */
    private static final List<String> WK_SPACES = Arrays.asList("ad_splash", "ad_native", "ad_banner", "ad_interstitial");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test drives this singleton instance.
     */
    private final InitContractImpl sdk = InitContractImpl.INSTANCE;
    /**
     * The singleton's memory cache, which tests read and edit directly to set up each case.
     */
    private final MemoryCache cache = InitContractImpl.memoryCache;
    /**
     * The three content URIs are filled in start(), after the device is started.
     */
    private Uri configs;
    private Uri strategies;
    private Uri wkAds;

    /**
     * Queries with no projection or selection, so the count covers every row of the table;
     * try-with-resources closes the cursor.
     */
    private int rows(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Writes value into column for every row whose key column equals id. Tests use it to age a
     * cache row ("time" = "1"), change a space's percent, or replace its stored adSpace bytes.
     */
    private void set(Uri uri, String key, String id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        app.getContentResolver().update(uri, values, key + "=?", new String[]{id});
    }

    /**
     * Uses reflection because the wrapper classes are read the same way but share no shown common
     * type. A null wrapper gives null, so a missing cache entry and a wrapper without an ad both
     * count as not loaded. A reflection failure fails the test as an AssertionError.
     */
    private static Object ad(Object wrapper) {
        try {
            return wrapper == null ? null : wrapper.getClass().getMethod("getAd").invoke(wrapper);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True only when a cache row exists for the id and that row carries an ad.
     */
    private static boolean wkCached(String id) {
        return DatabaseUtilsKt.getWkCacheAd(id) != null && DatabaseUtilsKt.getWkCacheAd(id).getAd() != null;
    }

    /**
     * The consumer starts a check whose callback appends to the list. The helper waits until one
     * answer arrives. If a second answer is already present by then, the size assertion fails the
     * test.
     */
    private static boolean answer(java.util.function.Consumer<List<Boolean>> check) throws InterruptedException {
        List<Boolean> answers = new ArrayList<>();
        check.accept(answers);
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /**
     * Asynchronous form of the reward check; answers::add is the callback that receives the
     * Boolean.
     */
    private boolean checkReward(Activity activity, String id) throws InterruptedException {
        return answer(answers -> sdk.checkCacheRewardAd(activity, id, answers::add));
    }

    /**
     * Asynchronous form of the splash check, read through the same helper.
     */
    private boolean checkSplash(Activity activity, String id) throws InterruptedException {
        return answer(answers -> sdk.checkCacheSplashAd(activity, id, answers::add));
    }

    /** The SDK started as the app starts it, with every ad space's config and strategy stored. */
    @Before
    public void start() throws Exception {
        // this ANDROID_ID is in percent bucket 10
        AdDevice.start(app, "00000a");
        // Content URIs of the config, strategy and wk cache tables, used by rows() and set().
        configs = AdConfigTable.TableInfo.INSTANCE.getCONTENT_URI();
        strategies = AdStrategyTable.TableInfo.INSTANCE.getCONTENT_URI();
        wkAds = AdCacheTable.TableInfo.INSTANCE.getCONTENT_URI();
        // Initializes the SDK the way the host app does, which fetches configs and strategies from
        // the stub server.
        AdSdk.getInstance().init(app, false);
        // Counting both tables keeps tests from starting while only some strategies have been
        // saved.
        waitFor(() -> rows(strategies) > 0 && rows(strategies) == rows(configs));
    }

    /**
     * One call per ad kind, plus a null id and an unknown id, must fill every third-party cache
     * and store one wk row for each space in WK_SPACES.
     */
    @Test
    public void cacheCallsFillMemoryCacheAndStoreWkCreatives() throws Exception {
        // The null and unknown ids go first; they must not throw, and the row count at the end
        // shows they stored nothing.
        sdk.cacheRewardVideoAd(null);
        sdk.cacheSplashAd("ad_unknown");
        sdk.cacheRewardVideoAd("ad_reward");
        sdk.cacheInterstitialAd("ad_interstitial");
        sdk.cacheBannerAd("ad_banner");
        sdk.cacheNativeAd("ad_native", null);
        sdk.cacheSplashAd("ad_splash");
        // Each lookup uses a stub unit id. An absent wrapper gives null through ad(), so the wait
        // keeps polling until every entry holds an ad and every wk space is cached.
        waitFor(() -> Arrays.asList(
                cache.getGoogleRewardVideoAdCache("g-reward-1"), cache.getFacebookRewardAdCache("f-reward-1"),
                cache.getGoogleInterstitialAdCache("g-interstitial-1"), cache.getFacebookInterstitialAdCache("f-interstitial-1"),
                cache.getGoogleBannerAdCache("g-banner-1"), cache.getFacebookBannerAdCache("f-banner-1"),
                cache.getMoPubBannerAdCache("m-banner-1"),
                cache.getGoogleNativeAdCache("g-native-1"), cache.getFacebookNativeAdCache("f-native-1"),
                cache.getGoogleSplashAdCache("g-splash-1"), cache.getFacebookSplashAdCache("f-splash-1")
        ).stream().allMatch(w -> ad(w) != null) && WK_SPACES.stream().allMatch(InitContractImplTest::wkCached));
        // The expected creative id comes from the space id: "ad_banner".substring(3) is "banner",
        // giving "cr-banner-1".
        for (String id : WK_SPACES) {
            // getWkCacheAd returns a holder whose getAd is the Adspace; that Adspace's getAd is
            // the creative carrying the crid.
            assertEquals("cr-" + id.substring(3) + "-1", DatabaseUtilsKt.getWkCacheAd(id).getAd().getAd().getCrid());
        }
        // the reward space has no w source; the unknown and null ids load nothing
        assertEquals(4, rows(wkAds));
    }

    /**
     * The reward check answers true when a usable Google or Facebook reward ad is cached, or when
     * a wk creative with a recent stored time exists for the space.
     */
    @Test
    public void checkCacheRewardAdAnswersForFreshWkFacebookAndGoogleAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both reward caches are emptied so that the first check has nothing to find.
        cache.removeGoogleRewardVideoAdCache("g-reward-1");
        cache.removeFacebookRewardAdCache("f-reward-1");
        assertFalse(checkReward(activity, "ad_reward"));
        sdk.cacheRewardVideoAd("ad_reward");
        waitFor(() -> ad(cache.getGoogleRewardVideoAdCache("g-reward-1")) != null
                && ad(cache.getFacebookRewardAdCache("f-reward-1")) != null);

        // The Google wrapper is kept aside and removed, so the next check can only be satisfied by
        // the Facebook entry.
        GoogleRewardAdWrapper google = cache.getGoogleRewardVideoAdCache("g-reward-1");
        cache.removeGoogleRewardVideoAdCache("g-reward-1");
        assertTrue(checkReward(activity, "ad_reward"));
        FacebookRewardVideoAdWrapper facebook = cache.getFacebookRewardAdCache("f-reward-1");
        // The Facebook entry is rebuilt around the same ad with 1L, false and null as its other
        // arguments, and the check then answers false.
        cache.putFacebookRewardAdCache("f-reward-1", new FacebookRewardVideoAdWrapper(facebook.getAd(), 1L, false, null));
        assertFalse(checkReward(activity, "ad_reward"));
        // With Facebook gone and Google put back, true again shows that either source on its own
        // is enough.
        cache.removeFacebookRewardAdCache("f-reward-1");
        cache.putGoogleRewardVideoAdCache("g-reward-1", google);
        assertTrue(checkReward(activity, "ad_reward"));

        // Nothing is cached for the interstitial space yet, so the check only turns true once its
        // wk creative is stored.
        assertFalse(checkReward(activity, "ad_interstitial"));
        sdk.cacheInterstitialAd("ad_interstitial");
        waitFor(() -> wkCached("ad_interstitial"));
        assertTrue(checkReward(activity, "ad_interstitial"));
        set(wkAds, "adId", "ad_interstitial", "time", "1");
        assertFalse(checkReward(activity, "ad_interstitial"));
    }

    /**
     * The splash check needs a wk creative that is recent, whose space percent admits this device,
     * and whose native image has a saved local file. The test tries both the direct and the
     * callback form.
     */
    @Test
    public void checkCacheSplashAdNeedsAFreshAllowedWkCreativeWithItsImageOnDisk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference key for the creative's image; SpUtil maps it to a local file path once
        // the image is downloaded.
        String image = CommonUtilsKt.getRealUrl("http://img.adserver.example/adimg/splash_720x1280.png");
        // Before anything is cached, both the direct and the callback form answer false.
        assertFalse(sdk.checkCacheSplashAd(activity, "ad_splash"));
        assertFalse(checkSplash(activity, "ad_splash"));
        sdk.cacheSplashAd("ad_splash");
        // the strategy's preload brings the image; forget it, so the sync check must fetch it
        waitFor(() -> wkCached("ad_splash") && !SpUtil.INSTANCE.getString(image, "").isEmpty());
        // Blanking the saved path makes the image count as missing even though the creative is
        // cached.
        SpUtil.INSTANCE.saveValue(image, "");
        assertFalse(checkSplash(activity, "ad_splash"));
        // The direct check answers false at once but starts the download, which the wait below
        // sees as a new saved path.
        assertFalse(sdk.checkCacheSplashAd(activity, "ad_splash"));
        waitFor(() -> !SpUtil.INSTANCE.getString(image, "").isEmpty());
        // The saved path must point at a non-empty file before both checks turn true.
        assertTrue(new File(SpUtil.INSTANCE.getString(image, "")).length() > 0);
        assertTrue(sdk.checkCacheSplashAd(activity, "ad_splash"));
        assertTrue(checkSplash(activity, "ad_splash"));

        set(configs, "adspaceid", "ad_splash", "percent", "5");
        assertFalse(sdk.checkCacheSplashAd(activity, "ad_splash"));
        assertFalse(checkSplash(activity, "ad_splash"));
        set(configs, "adspaceid", "ad_splash", "percent", "100");
        set(wkAds, "adId", "ad_splash", "time", "1");
        assertFalse(sdk.checkCacheSplashAd(activity, "ad_splash"));
        assertFalse(checkSplash(activity, "ad_splash"));

        // a creative without an image is no splash ad
        AdxRspProto.Adspace stored = DatabaseUtilsKt.getWkCacheAd("ad_splash").getAd();
        // Rebuilds the stored Adspace with the same creative minus its native image.
        AdxRspProto.Ad noImage = stored.getAd().toBuilder().setNativead(stored.getAd().getNativead().toBuilder().clearImage()).build();
        set(wkAds, "adId", "ad_splash", "adSpace", Base64.encodeToString(stored.toBuilder().setAd(noImage).build().toByteArray(), Base64.DEFAULT));
        assertFalse(sdk.checkCacheSplashAd(activity, "ad_splash"));
        assertFalse(checkSplash(activity, "ad_splash"));
    }

    /**
     * A local server answering 502 with a text body stands in for the exchange. Both loaders must
     * then fail with code 100001 rather than report success.
     */
    @Test
    public void anExchangeAnswerThatIsNoAdDataFailsTheLoadWith100001() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the property.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "Bad Gateway".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        String server = System.getProperty("stubs.server");
        // Points the stubs at the local server. The finally block puts back the earlier value and
        // stops the server.
        System.setProperty("stubs.server", "127.0.0.1:" + gateway.getAddress().getPort());
        try {
            // Synchronized because the callbacks may arrive on other threads.
            List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
            AdCallback<List<AdxRspProto.Adspace>> callback = new AdCallback<List<AdxRspProto.Adspace>>() {
                // A success records 0, so any unexpected success shows up in the final list.
                public void loadSuccess(List<AdxRspProto.Adspace> ad) { codes.add(0); }
                public void loadFailed(Integer errorCode, String message) { codes.add(errorCode); }
            };
            // Both models share one callback, so codes receives one entry from each load.
            new WkAdModel().loadAd("ad_splash", null, "req-1", null, callback);
            new AdStrategyModel().loadAd("ad_splash", null, "req-2", null, callback);
            // Waits for both answers, then expects both of them to be 100001.
            waitFor(() -> codes.size() == 2);
            assertEquals(Arrays.asList(100001, 100001), codes);
        } finally {
            System.setProperty("stubs.server", server);
            gateway.stop(0);
        }
    }
}
