/*
 * Loads banners through BannerAdView in a Robolectric activity, against the local server answering
 * with stubs/banner-ad-spaces.json. Each DcAdListener call is recorded in heard, so a test can
 * compare the exact sequence of events. setUp waits until each listed ad space has a stored config
 * and strategy. load places a new view, starts it and waits until a chosen event is the newest one
 * heard. The tests cover the SDK's own creative, a Google banner declared in XML, Audience Network
 * banner and native banner, MoPub through its timer, a cache hit while a load is pending, missing
 * config or fill, and experiments whose priority source has no id.
 */
package com.elbebex.wms.ads.bannerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.R;
import com.elbebex.wms.ads.impl.AdCacheModel;
import com.elbebex.wms.ads.listener.DcAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AdExchangeHandler;

/** Banner ads through BannerAdView, as a host places them, against the stub server and the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK is started here as the host's application starts it
public class BannerAdViewTest {
    /**
     * Event names in arrival order; failures carry their error code so tests can tell them apart.
     */
    private final List<String> heard = new ArrayList<>();
    private final DcAdListener listener = new DcAdListener() {
        @Override public void LoadAd() { heard.add("LoadAd"); }
        @Override public void onAdLoaded() { heard.add("onAdLoaded"); }
        @Override public void onAdFailedToLoad(Integer errorCode, Object message) { heard.add("onAdFailedToLoad " + errorCode); }
        @Override public void onAdOpened() { heard.add("onAdOpened"); }
        @Override public void onAdClicked() { heard.add("onAdClicked"); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdDevice.start(RuntimeEnvironment.getApplication(), "0123456789abcdef");
        // The property is set before init so the config fetch answers with these spaces; tearDown
        // clears it.
        System.setProperty("stubs.ads", "stubs/banner-ad-spaces.json"); // this test's ad spaces
        // A started activity hosts the views, and its application is what init receives.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.getInstance().init(activity.getApplication(), false);
        // Every ad space's config and strategy stored.
        await(() -> Arrays.asList("banner_w", "banner_g", "banner_f", "banner_fn", "banner_m", "banner_nofill",
                "banner_rt_g_noid", "banner_rt_f_noid", "banner_rt_m_noid").stream()
                .allMatch(id -> new AdCacheModel().getAd(id, null, null, null).getAdSpace() != null));
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.ads");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds. Each round advances the main looper's clock by 50 ms and sleeps 10 ms
        // of real time for background threads. Timers posted on the main looper therefore fire in
        // looper time, 20 s of it in all.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The failure message lists what the listener heard, to tell a wrong event from no event.
        fail("timed out; heard " + heard);
    }

    private boolean last(String event) {
        // Only the newest event counts, so waiting ends as soon as the chosen event is last,
        // whatever came before it.
        return !heard.isEmpty() && heard.get(heard.size() - 1).equals(event);
    }

    /** Loads adUnitId in a BannerAdView on screen; gives its ad view once the listener hears last. */
    private View load(String adUnitId, int adSize, String last) throws InterruptedException {
        // Cleared first, so heard holds only this load's events.
        heard.clear();
        BannerAdView view = new BannerAdView(activity, adUnitId, adSize);
        // The view becomes the activity's content before the listener is set and load runs, so it
        // is on screen for the whole load.
        activity.setContentView(view);
        view.setDcAdListener(listener);
        view.load();
        await(() -> last(last));
        // The network's ad view is checked as the banner's first child.
        return view.getChildAt(0);
    }

    private int dp(int dp) {
        // Converts dp to pixels at the test display's density; for example, 250 dp at density 1.5
        // gives 375.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The full sequence of a banner that loads and shows.
     */
    private static final List<String> SHOWN = Arrays.asList("LoadAd", "onAdLoaded", "onAdOpened");

    @Test
    public void wkCreativeShowsAndReportsItsShow() throws Exception {
        View child = load("banner_w", 1, "onAdOpened");
        assertEquals(SHOWN, heard);
        assertTrue(child instanceof WkBannerAdView);
        // The banner takes its size from the wk_ad_banner_width and wk_ad_banner_height
        // dimensions.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.wk_ad_banner_width), child.getLayoutParams().width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.wk_ad_banner_height), child.getLayoutParams().height);
        // The show event for banner_w reaches the exchange separately and may arrive after the
        // listener's events.
        await(() -> AdExchangeHandler.events().contains("banner_w adinviewshow w"));
    }

    @Test
    public void googleBannerFromXmlLoadsAtOnceAtItsSize() throws Exception {
        // adBannerSize is given as the text 2, the same size the constructor form takes as the int
        // 2.
        BannerAdView view = new BannerAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adBannerUnitId, "banner_g").addAttribute(R.attr.adBannerSize, "2").build());
        activity.setContentView(view);
        // The XML form loads in its constructor, so a listener set now misses only LoadAd.
        view.setDcAdListener(listener);
        await(() -> last("onAdOpened"));
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened"), heard);
        // For Google's AdView, size 2 gives AdSize.MEDIUM_RECTANGLE.
        assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) view.getChildAt(0)).getAdSize());
    }

    @Test
    public void audienceNetworkBannerAndNativeBanner() throws Exception {
        View banner = load("banner_f", 2, "onAdOpened");
        assertEquals(SHOWN, heard);
        // With size 2, the Audience Network ad's first child is 250 dp high.
        assertEquals(dp(250), ((com.facebook.ads.AdView) banner).getChildAt(0).getLayoutParams().height);

        View nativeBanner = load("banner_fn", 1, "onAdOpened");
        assertEquals(SHOWN, heard);
        // For banner_fn the child is the SDK's FacebookNativeBannerAdView rather than an Audience
        // Network AdView.
        assertTrue(nativeBanner instanceof FacebookNativeBannerAdView);
    }

    @Test
    public void moPubBannerComesThroughTheExperimentTimer() throws Exception {
        // The timer serves MoPub's answer at once: await gives up long before the 60 s load timeout.
        View child = load("banner_m", 1, "onAdOpened");
        assertEquals(SHOWN, heard);
        // For MoPub, size 1 also gives an ad 250 dp high.
        assertEquals(dp(250), ((MoPubView) child).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void aNewLoadServedFromCacheStopsTheEarlierLoadsTimer() throws Exception {
        // Two loads on one view: the first leaves MoPub's answer cached with the timer's poll
        // still pending, and the second is served from the cache.
        BannerAdView view = new BannerAdView(activity, "banner_m", 2);
        activity.setContentView(view);
        view.setDcAdListener(listener);
        view.load();
        shadowOf(Looper.getMainLooper()).idle(); // MoPub has answered; the timer's next poll is due in 200 ms
        heard.clear();
        view.load(); // served from the cache
        // A second of looper time lets the earlier timer's poll come due. A single SHOWN sequence
        // shows that the poll delivered nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SHOWN, heard);
    }

    @Test
    public void noConfigOrNoFillFails() throws Exception {
        // No config, and the strategy server knows no such ad space either.
        load("banner_none", 1, "onAdFailedToLoad 100001");
        // The failure still follows LoadAd, and carries error code 100001.
        assertEquals(Arrays.asList("LoadAd", "onAdFailedToLoad 100001"), heard);
        // The missing config is also reported to the exchange under banner_none.
        await(() -> AdExchangeHandler.events().stream().anyMatch(e -> e.startsWith("banner_none adconfigfail")));
        // No fill from Google, then none from Audience Network, whose code ends the load.
        load("banner_nofill", 1, "onAdFailedToLoad 1001");
        // Two networks are tried, yet the listener hears only one failure, so the first network's
        // no-fill is not passed on.
        assertEquals(Arrays.asList("LoadAd", "onAdFailedToLoad 1001"), heard);
    }

    @Test
    public void experimentWhosePrioritySourceHasNoIdFails() throws Exception {
        // Each of the three experiment spaces fails the same way, with code -9.
        for (String id : Arrays.asList("banner_rt_g_noid", "banner_rt_f_noid", "banner_rt_m_noid")) {
            load(id, 1, "onAdFailedToLoad -9");
            assertEquals(Arrays.asList("LoadAd", "onAdFailedToLoad -9"), heard);
        }
    }
}
