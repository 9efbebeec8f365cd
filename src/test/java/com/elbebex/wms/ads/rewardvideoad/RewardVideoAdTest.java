/*
 * Drives RewardVideoAd end to end under Robolectric against a stub ad exchange. startSdk writes a
 * patched copy of the stub ad-space config, points the SDK at it through the stubs.ads system
 * property, and waits until both reward strategies are stored. Each test then loads and shows
 * through loadAndShow, which gathers listener callbacks into a list. The test also reads the
 * exchange's event log to tell a live request from a cache hit. startSdk is public and static so
 * other test classes can reuse the same setup, and the last test exercises RetryIntercepter alone
 * on a plain OkHttp client.
 */
package com.elbebex.wms.ads.rewardvideoad;

import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.bean.GoogleRewardAdWrapper;
import com.elbebex.wms.ads.bean.RewardVerify;
import com.elbebex.wms.ads.http.RetryIntercepter;
import com.elbebex.wms.ads.database.table.AdStrategyTable;
import com.elbebex.wms.ads.listener.RewardVideoAdListener;
import com.elbebex.wms.ads.memorycache.MemoryCache;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.AdExchangeHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest {
    public static final String VERIFY_URL = "http://reward.adserver.example/reward/verify";
    /**
     * Already in alphabetical order so it can be compared directly with loadAndShow's sorted
     * result; the reward entry reads "null null" because the listener concatenates type and amount
     * and these tests expect both to be null.
     */
    private static final List<String> FULL = Arrays.asList("closed", "loaded", "opened", "reward null null");

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks are appended by the SDK while waitFor reads the list from the test thread, hence
     * the synchronized wrapper.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final RewardVideoAd ad = new RewardVideoAd();
    private final RewardVideoAdListener listener = new RewardVideoAdListener() {
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad(Integer errorCode, Object message) { heard.add("failed " + errorCode); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdClicked() { heard.add("clicked"); }
        public void giveReward(String type, Integer amount) { heard.add("reward " + type + " " + amount); }
    };

    /** Starts the SDK on the stub data with the config's verify URL replaced ("": none), and waits for the reward strategies. */
    public static void startSdk(String verifyUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdDevice.start(app, "5f2e9a0c7b1d3e48");
        // MemoryCache is a process-wide singleton, so ads cached by an earlier test are dropped
        // here; the first load of each test must then go to the network, which the adrtrequest
        // checks rely on.
        MemoryCache.Instance.getInstance().removeGoogleRewardVideoAdCache("g-reward-1");
        MemoryCache.Instance.getInstance().removeFacebookRewardAdCache("f-reward-1");
        MemoryCache.Instance.getInstance().removeFacebookRewardAdCache("f-reward-2");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/ad-spaces.json").toPath())));
        // and an Audience Network only space
        data.getJSONArray("adspaces").put(new JSONObject("{adspaceid: ad_reward_f, percent: '100', cache_time: '3600',"
                + " sdk_debug: '1', platforms: [{source: f, adtype: '5', adid: f-reward-2}]}"));
        File file = File.createTempFile("ad-spaces", ".json");
        file.deleteOnExit();
        // The SDK reads this temp file rather than the stub directory once stubs.ads points at it
        // below.
        Files.write(file.toPath(), data.put("incentive_verify_url", verifyUrl).toString().getBytes());
        System.setProperty("stubs.ads", file.getPath());
        AdSdk.getInstance().init(app, false);
        // Init runs asynchronously; the count of 2 is the stub file's matching space plus the
        // ad_reward_f space added above.
        waitFor(() -> {
            try (Cursor c = app.getContentResolver().query(AdStrategyTable.TableInfo.INSTANCE.getCONTENT_URI(), null,
                    "adspaceid like 'ad_reward%'", null, null)) {
                return c.getCount() == 2;
            }
        });
    }

    @After
    public void clearData() {
        System.clearProperty("stubs.ads");
    }

    /** Waits for the event server to have the event since the given count of events. */
    private static void waitForEvent(int since, String event) throws InterruptedException {
        waitFor(() -> {
            List<String> events = AdExchangeHandler.events();
            // Only events logged after index since count, so events from earlier steps in the same
            // test cannot end the wait.
            return events.subList(since, events.size()).contains(event);
        });
    }

    private static RewardedAd cachedGoogleAd() {
        GoogleRewardAdWrapper cached = MemoryCache.Instance.getInstance().getGoogleRewardVideoAdCache("g-reward-1");
        // Null while nothing is cached, which lets callers poll until the refill arrives.
        return cached == null ? null : cached.getAd();
    }

    /** Loads, shows, waits for the close and the reward or failure, and gives what the listener heard, sorted. */
    private List<String> loadAndShow(String adUnitId, boolean showWhileLoading) throws Exception {
        heard.clear();
        ad.setRewardVerify(new RewardVerify("user-1", "token-1"));
        ad.loadAd(adUnitId, activity, listener);
        // Showing before the ad has loaded adds "failed 100006" to the otherwise full set of
        // callbacks, as the first test expects.
        if (showWhileLoading) ad.show();
        waitFor(ad::isAdLoaded);
        ad.show();
        // The wait needs the close plus either the reward or the "failed -1" of a failed
        // verification, so the same helper serves both outcomes.
        waitFor(() -> heard.contains("closed") && (heard.contains("reward null null") || heard.contains("failed -1")));
        List<String> sorted = new ArrayList<>(heard);
        // Sorting makes the comparison independent of the order in which callbacks arrive.
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void googleAdLiveThenCachedIsRewardedAfterTheServerVerifies() throws Exception {
        startSdk(VERIFY_URL);
        // For example the sorted result is closed, failed 100006, loaded, opened, reward null
        // null.
        List<String> early = new ArrayList<>(FULL);
        early.add("failed 100006");
        Collections.sort(early);
        int events = AdExchangeHandler.events().size();
        assertEquals(early, loadAndShow("ad_reward", true));
        // adrtrequest marks a live request to source g; the later cachehit event marks an ad
        // served from memory.
        waitForEvent(events, "ad_reward adrtrequest g");

        // the close refilled the cache: the next load serves that ad
        waitFor(() -> cachedGoogleAd() != null);
        // Remembered so the third step can wait for a freshly cached ad that differs from the one
        // shown here.
        RewardedAd shown = cachedGoogleAd();
        events = AdExchangeHandler.events().size();
        assertEquals(FULL, loadAndShow("ad_reward", false));
        waitForEvent(events, "ad_reward cachehit g");

        // the user closes the next one before the reward (the Google wrapper is reused)
        waitFor(() -> cachedGoogleAd() != null && cachedGoogleAd() != shown);
        heard.clear();
        ad.loadAd("ad_reward", activity, listener);
        RewardedAd closed = cachedGoogleAd();
        ad.show();
        // Calling the dismissal directly on the cached ad's own callback closes it without any
        // reward; heard is compared unsorted here, so the order loaded, failed 100009, closed is
        // part of what is checked.
        closed.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertEquals(Arrays.asList("loaded", "failed 100009", "closed"), heard);
    }

    @Test
    public void audienceNetworkAdLiveThenCachedIsRewardedLocallyWhenTheConfigNamesNoVerifyUrl() throws Exception {
        // An empty verify URL leaves the reward to be granted locally, so the full callback set is
        // still expected.
        startSdk("");
        int events = AdExchangeHandler.events().size();
        assertEquals(FULL, loadAndShow("ad_reward_f", false));
        waitForEvent(events, "ad_reward_f adrtrequest f");
        // The second load must be a cache hit, so it waits for the refill of the f-reward-2 cache
        // first.
        waitFor(() -> MemoryCache.Instance.getInstance().getFacebookRewardAdCache("f-reward-2").getAd() != null);
        events = AdExchangeHandler.events().size();
        assertEquals(FULL, loadAndShow("ad_reward_f", false));
        waitForEvent(events, "ad_reward_f cachehit f");
    }

    @Test
    public void aFailedVerificationReportsMinusOne() throws Exception {
        // The stub server does not recognise this path, so verification fails and the test expects
        // "failed -1" in place of the reward.
        startSdk("http://reward.adserver.example/reward/unknown");
        assertEquals(Arrays.asList("closed", "failed -1", "loaded", "opened"), loadAndShow("ad_reward_f", false));
    }

    @Test
    public void eachVerificationGetsItsOwnRetries() throws Exception {
        StubServer.start();
        AtomicInteger tries = new AtomicInteger();
        // The counting interceptor sits after RetryIntercepter, so it sees every attempt; 6 for
        // two calls means three attempts each, the original plus two retries, with each call
        // starting its own count.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryIntercepter(2))
                .addInterceptor(chain -> {
                    tries.incrementAndGet();
                    return chain.proceed(chain.request());
                }).build();
        Request request = new Request.Builder().url(StubServer.url("http://reward.adserver.example/reward/unknown")).build();
        client.newCall(request).execute().close();
        client.newCall(request).execute().close();
        assertEquals(6, tries.get());
    }
}
