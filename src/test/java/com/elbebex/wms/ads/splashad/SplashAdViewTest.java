/*
 * Tests splash ads under Robolectric with Wi-Fi shadowed as the active network and a stub config
 * that stores eleven strategies, which setUp waits for. The load and show helpers each clear the
 * event list, trigger one step and assert the exact events heard. The main looper is never drained
 * on its own, so waitFor idles it on every poll and idleFor advances its clock to run countdowns
 * and delayed finishes. Each ad space in the stub config picks the source or rule under test, such
 * as a daily cap, an interval, a percent bucket or a missing id.
 */
package com.elbebex.wms.ads.splashad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.R;
import com.elbebex.wms.ads.activity.H5WebViewActivity;
import com.elbebex.wms.ads.database.table.AdStrategyTable;
import com.elbebex.wms.ads.listener.SplashAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Splash ads as a host shows them: new SplashAdView(activity, id).loadAd(listener, false), then show(container). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdViewTest {
    private final List<String> events = new ArrayList<>();
    private final SplashAdListener listener = new SplashAdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(Integer errorCode, Object message) { events.add("failed " + errorCode); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void finish() { events.add("finish"); }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        AdDevice.start(RuntimeEnvironment.getApplication(), "a1b2c3"); // percent bucket 59
        // Set before init so the SDK reads this test's file, resolved relative to the working
        // directory.
        System.setProperty("stubs.ads", "stubs/splash-ad-spaces.json"); // this test's ad spaces
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // On Wi-Fi, which the configs' default rt and pre name.
        ShadowConnectivityManager cm = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // The same info is registered both for TYPE_WIFI and as the active network, so a lookup by
        // type and a lookup of the active network both report a connected Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(wifi);
        AdSdk.getInstance().init(activity.getApplication(), false);
        // Configs and strategies saved for this test's ad spaces.
        waitFor(() -> {
            try (Cursor c = activity.getContentResolver().query(AdStrategyTable.TableInfo.INSTANCE.getCONTENT_URI(),
                    null, null, null, null)) {
                // A null cursor counts as not ready rather than failing the wait.
                return c != null && c.getCount() == 11;
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.ads");
    }

    /**
     * Up to 1000 polls 10 ms apart, about ten seconds of sleeping; each poll first runs due
     * main-looper tasks, and a timeout reports the events heard so far.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out; events: " + events);
    }

    /**
     * Moves the looper clock forward without real waiting, which fires delayed tasks such as the
     * countdown and the auto-finish.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SplashAdView load(String id, String... expected) throws InterruptedException {
        events.clear();
        SplashAdView view = new SplashAdView(activity, id);
        view.loadAd(listener, false);
        // The first event ends the wait, and the whole list must then equal expected, for example
        // just "loaded".
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList(expected), events);
        return view;
    }

    private void show(SplashAdView view, String... expected) throws InterruptedException {
        events.clear();
        view.show(container);
        // Waits for at least as many events as expected; for example the app-open case expects
        // both opened and finish from one show.
        waitFor(() -> events.size() >= expected.length);
        assertEquals(Arrays.asList(expected), events);
    }

    private void waitForImage(SplashAdView view) throws InterruptedException {
        ImageView image = view.findViewById(R.id.wk_splash_ad_iv);
        // The image arrives asynchronously; a BitmapDrawable on the view marks that the download
        // has finished.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void wkCreativeShowsItsImageAndCountdownAndItsTapReachesTheClickJob() throws Exception {
        SplashAdView view = load("splash_w", "loaded");
        show(view, "opened");
        waitForImage(view);
        assertEquals("Skip 3", ((TextView) view.findViewById(R.id.wk_splash_ad_tv)).getText().toString());
        events.clear();
        // The first child is the creative; its click must report clicked and start
        // H5WebViewActivity with the click URL as an extra.
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList("clicked"), events);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://landing.adserver.example/landing/splash",
                started.getStringExtra(H5WebViewActivity.Companion.getIntent_H5WebViewActivity_URL()));
        // Three seconds of looper time run the countdown out, which adds finish after the click.
        idleFor(3000);
        assertEquals(Arrays.asList("clicked", "finish"), events);
    }

    @Test
    public void dailyCapCountsEachWkShowOnceAndSkipFinishes() throws Exception {
        SplashAdView view = load("splash_cap", "loaded");
        show(view, "opened");
        waitForImage(view);
        events.clear();
        // Tapping the countdown text skips the ad, so finish is the only event.
        view.findViewById(R.id.wk_splash_ad_tv).performClick();
        assertEquals(Arrays.asList("finish"), events);
        // One show so far: frequency_day 1 refuses the next load.
        load("splash_cap", "failed 100011");
    }

    @Test
    public void intervalRefusesTheNextLoad() throws Exception {
        show(load("splash_interval", "loaded"), "opened");
        // A load right after a show on this space is refused with 100010 by its interval rule.
        load("splash_interval", "failed 100010");
    }

    @Test
    public void googleNativeShowsInItsLayoutAndFinishesAfterFiveSeconds() throws Exception {
        SplashAdView view = load("splash_g", "loaded");
        show(view, "opened");
        assertEquals("Headline of g-splash-native", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        // The native ad finishes by itself once five seconds of looper time have passed.
        idleFor(5000);
        assertEquals(Arrays.asList("opened", "finish"), events);
    }

    @Test
    public void googleAppOpenOpensAndFinishesWhenDismissed() throws Exception {
        show(load("splash_open", "loaded"), "opened", "finish");
    }

    @Test
    public void facebookShowsInItsLayoutAndFinishesAfterFiveSeconds() throws Exception {
        SplashAdView view = load("splash_f", "loaded");
        show(view, "opened");
        assertEquals("Advertiser f-splash-1", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        idleFor(5000);
        assertEquals(Arrays.asList("opened", "finish"), events);
    }

    @Test
    public void wkImageThatCannotBeDownloadedFailsTheLoad() throws Exception {
        // The failed image download fails the load with 100004, and a later show reports 100006
        // instead of opening.
        SplashAdView view = load("splash_noimage", "failed 100004");
        show(view, "failed 100006");
    }

    @Test
    public void aNewLoadServedFromCacheStopsTheEarlierLoadsTimer() throws Exception {
        SplashAdView view = new SplashAdView(activity, "splash_rt_cache");
        view.loadAd(listener, false);
        shadowOf(Looper.getMainLooper()).idle(); // Google has answered after the timer's first poll; the next is due in 200 ms
        view.loadAd(listener, false); // served from the cache
        // A full second of looper time covers several 200 ms polls; hearing only one "loaded"
        // shows that the first load's timer reported nothing after the cache served the second
        // load.
        idleFor(1000);
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void experimentWhosePrioritySourceHasNoIdFails() throws Exception {
        // Both the g and the f variants are expected to fail with -9.
        load("splash_rt_g_noid", "failed -9");
        load("splash_rt_f_noid", "failed -9");
    }

    @Test
    public void adSpaceWithoutConfigFailsThroughTheStrategyFetch() throws Exception {
        load("splash_unknown", "failed 100001");
    }

    @Test
    public void percentThatExcludesTheDeviceFails() throws Exception {
        // With this device's bucket outside the space's percent, the load fails with -3.
        load("splash_percent", "failed -3");
    }
}
