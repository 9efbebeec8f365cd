/*
 * Tests NativeAdView as a host uses it, against the native stub file. The listener logs events and
 * keeps every handed-over ad data, and the ad options' SDKAdListener logs clicks with their source
 * and third-party id. setUp starts the device and SDK and waits for exactly 13 strategy rows.
 * view() builds a fresh view as the activity's content, and load() loads n ads and compares the
 * full event list once the first event arrives. Tests cover wk, Google and Audience Network
 * layouts, app-side rendering, feeds, feedLoad, the timed priority-source walk, and failure codes.
 */
package com.elbebex.wms.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.R;
import com.elbebex.wms.ads.activity.H5WebViewActivity;
import com.elbebex.wms.ads.bean.NativeUnifiedAdData;
import com.elbebex.wms.ads.constant.AdOptions;
import com.elbebex.wms.ads.database.table.AdStrategyTable;
import com.elbebex.wms.ads.listener.NativeAdListener;
import com.elbebex.wms.ads.listener.SDKAdListener;
import com.jaltabex.ssp.openrtb.AdxRspProto;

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
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Native ads as a host shows them: new NativeAdView(context, listener, renderType).load(id[, n]) or feedLoad(...). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdViewTest {
    /**
     * Cleared by view() so that each load's assertion sees only its own events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds every ad handed to renderAdUi or renderFeedsAdUi and is never cleared, so later
     * entries follow earlier loads in order.
     */
    private final List<NativeUnifiedAdData> rendered = new ArrayList<>();
    private final NativeAdListener listener = new NativeAdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(Integer errorCode, Object message) { events.add("failed " + errorCode); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void renderAdUi(NativeUnifiedAdData data) { rendered.add(data); events.add("render"); }
        @Override public void renderFeedsAdUi(List<NativeUnifiedAdData> ads) { rendered.addAll(ads); events.add("feeds " + ads.size()); }
    };
    private final AdOptions options = new AdOptions();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdDevice.start(RuntimeEnvironment.getApplication(), "a1b2c3");
        System.setProperty("stubs.ads", "stubs/native-ad-spaces.json"); // this test's ad spaces
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only clicks are recorded, as "clicked <source> <thirdId>", for example "clicked g
        // g-native".
        options.setSdkAdListener(new SDKAdListener() {
            @Override public void onLoggingImpression(String adUnitId, String funId, String source, String thirdId, String reqId) { }
            @Override public void onLoggingClicked(String adUnitId, String funId, String source, String thirdId, String reqId) {
                events.add("clicked " + source + " " + thirdId);
            }
        });
        // Initialized with the activity's application, which starts the config and strategy fetch
        // from the stub server.
        AdSdk.getInstance().init(activity.getApplication(), false);
        // Configs and strategies saved for this test's ad spaces.
        waitFor(() -> {
            try (Cursor c = activity.getContentResolver().query(AdStrategyTable.TableInfo.INSTANCE.getCONTENT_URI(),
                    null, null, null, null)) {
                // Waits until the strategy table holds exactly 13 rows; a null cursor counts as
                // not ready.
                return c != null && c.getCount() == 13;
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.ads");
    }

    /** Runs the main looper, its clock included, until done. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 10 ms before checking, so up to 1000 rounds
        // cover 10 s of looper time. On timeout it fails and lists the events heard so far.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out; events: " + events);
    }

    /**
     * Options are set before the view is made the activity's content, which replaces any earlier
     * view.
     */
    private NativeAdView view(String renderType) {
        events.clear();
        NativeAdView view = new NativeAdView(activity, listener, renderType);
        view.setAdOptions(options);
        activity.setContentView(view);
        return view;
    }

    /**
     * Compares the whole event list right after the first event appears, so events still to come
     * are not part of the comparison.
     */
    private NativeAdView load(String id, String renderType, int n, String... expected) throws InterruptedException {
        NativeAdView view = view(renderType);
        view.load(id, n);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList(expected), events);
        return view;
    }

    private static String text(NativeAdView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void wkCreativesFillTheirLayoutReachTheClickJobAndClose() throws Exception {
        // Each row lists title, body, button, image and close ids. A 0 title means the 611 layout
        // has no title to check.
        int[][] ids = { // title, body, button, image, close
            {R.id.text_view_title_607, R.id.text_view_desc_607, R.id.text_view_btn_607, R.id.image_1_607, R.id.text_view_close_607},
            {R.id.text_view_title_608, R.id.text_view_desc_608, R.id.text_view_btn_608, R.id.image_1_608, R.id.text_view_close_608},
            {R.id.text_view_title_609, R.id.text_view_desc_609, R.id.text_view_btn_609, R.id.image_1_609, R.id.text_view_close_609},
            {0, R.id.ad_body, R.id.ad_call_to_action, R.id.image_1_611, R.id.iv_close}};
        String[] types = {"607", "608", "609", "611"};
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            int[] id = ids[i];
            NativeAdView view = load("native_" + type, "sdk_render", 1, "loaded");
            // The image has loaded once the image view holds a BitmapDrawable.
            waitFor(() -> ((ImageView) view.findViewById(id[3])).getDrawable() instanceof BitmapDrawable);
            if (id[0] != 0) assertEquals("Title " + type, text(view, id[0]));
            assertEquals("Body " + type, text(view, id[1]));
            assertEquals("Open " + type, text(view, id[2]));

            // The button opens the space's landing URL, for example native_608 gives
            // ".../landing/native_608".
            view.findViewById(id[2]).performClick();
            Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(H5WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://landing.adserver.example/landing/native_" + type, opened.getStringExtra("Intent_H5WebViewActivity_URL"));

            view.findViewById(id[4]).performClick();
            // Type 611 reports the close and keeps its child view; the other types clear the view
            // and report nothing.
            boolean reports = type.equals("611"); // 611 reports the close; the others take the ad away
            assertEquals(reports ? Arrays.asList("loaded", "closed") : Collections.singletonList("loaded"), events);
            assertEquals(reports ? 1 : 0, view.getChildCount());
        }
    }

    @Test
    public void googleAndAudienceNetworkAdsFillTheirLayoutAndReportClicks() throws Exception {
        // Google and Audience Network views are filled from their own layouts, and clicks reach
        // the SDKAdListener with their source and id.
        NativeAdView google = load("native_g", "sdk_render", 1, "loaded");
        assertEquals("Headline of g-native", text(google, R.id.ad_headline));
        assertEquals("Body of g-native", text(google, R.id.ad_body));
        assertNotNull(((ImageView) google.findViewById(R.id.ad_app_icon)).getDrawable());
        google.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(Arrays.asList("loaded", "clicked g g-native"), events);

        NativeAdView facebook = load("native_f", "sdk_render", 1, "loaded");
        assertEquals("Advertiser f-native", text(facebook, R.id.native_ad_title));
        assertEquals("Ad body for f-native", text(facebook, R.id.native_ad_body));
        assertNotNull(((ImageView) facebook.findViewById(R.id.native_ad_media)).getDrawable());
        facebook.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals(Arrays.asList("loaded", "clicked f f-native"), events);
    }

    @Test
    public void aViewBuiltWithOnlyAContextLoadsAndShows() throws Exception {
        // A view built without a listener or render type still loads and shows; success is polled
        // through isAdShowSuccess, since there are no events to watch.
        NativeAdView view = new NativeAdView(activity);
        activity.setContentView(view);
        view.load("native_g");
        waitFor(view::isAdShowSuccess);
        assertEquals("Headline of g-native", text(view, R.id.ad_headline));
    }

    @Test
    public void appRenderHandsTheAdDataToTheHost() throws Exception {
        // With app_render the view adds no children, and the data goes to renderAdUi typed by
        // source: Adspace for wk, then the Google and Facebook NativeAd types.
        assertEquals(0, load("native_607", "app_render", 1, "render").getChildCount());
        assertEquals("Title 607", ((AdxRspProto.Adspace) rendered.get(0).getData()).getAd().getNativead().getTitle());
        load("native_g", "app_render", 1, "render");
        assertEquals("Headline of g-native", ((com.google.android.gms.ads.nativead.NativeAd) rendered.get(1).getData()).getHeadline());
        assertEquals("g", rendered.get(1).getAdSource());
        load("native_f", "app_render", 1, "render");
        assertEquals("Advertiser f-native", ((com.facebook.ads.NativeAd) rendered.get(2).getData()).getAdvertiserName());
    }

    @Test
    public void feedsHandAtMostTheRequestedCount() throws Exception {
        // Asking for 3 gives 3 Google ads, but the wk space yields only 1.
        load("native_g", "sdk_render", 3, "feeds 3");
        load("native_607", "sdk_render", 3, "feeds 1"); // the Wk ad is one
    }

    @Test
    public void feedLoadWalksTheGivenOrderAndIdsAfresh() throws Exception {
        // The earlier load's events are cleared before the feed loads are checked.
        NativeAdView view = view("sdk_render");
        // a load whose timed second walk failed; the feed loads below start a walk of their own
        view.load("native_rt_nofill");
        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("failed 3"), events);
        events.clear();
        // the first walk finds both caches empty and only fills them (no ncrt); the second is served from them
        view.feedLoad("native_feed", "gf", Collections.singletonList("f-feed"), Collections.singletonList("nofill-feed-g"), "esi-1");
        // No wait is needed here; both feedLoad calls report their outcome during the call itself.
        assertEquals(Collections.singletonList("failed -6"), events);
        // Lets the cache fills started by the first walk finish before the second call.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        view.feedLoad("native_feed", "gf", Collections.singletonList("f-feed"), Collections.singletonList("nofill-feed-g"), "esi-1");
        assertEquals(Collections.singletonList("loaded"), events);
        // The second walk is served from the Facebook cache, so the Audience Network layout is
        // shown.
        assertEquals("Advertiser f-feed", text(view, R.id.native_ad_title));
    }

    @Test
    public void experimentServesThePrioritySourceAsSoonAsItLoads() throws Exception {
        // well before the 30 s load_timeout
        assertEquals("Headline of g-native-rt", text(load("native_rt", "sdk_render", 1, "loaded"), R.id.ad_headline));
    }

    /**
     * Only one "loaded" may be heard, so the first load's queued timer poll must not fire a second
     * result.
     */
    @Test
    public void aNewLoadServedFromCacheStopsTheEarlierLoadsTimer() throws Exception {
        NativeAdView view = view("sdk_render");
        shadowOf(Looper.getMainLooper()).idle();
        view.load("native_rt_cache");
        shadowOf(Looper.getMainLooper()).runOneTask(); // Google has answered; the timer's first poll is still queued
        view.load("native_rt_cache"); // served from the cache
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void failures() throws Exception {
        // Each line fails with the code shown, and no other event is heard.
        load("native_unknown", "sdk_render", 1, "failed 100001"); // no config: the strategy fetch finds none
        load("native_nofill", "sdk_render", 1, "failed 1001"); // w, g and f without fill: the last one's code
        load("native_off", "sdk_render", 1, "failed -3"); // percent 0
        load("native_rt_g_noid", "sdk_render", 1, "failed -9"); // the timer's priority source has no unit id
        load("native_rt_f_noid", "sdk_render", 1, "failed -9");
    }
}
