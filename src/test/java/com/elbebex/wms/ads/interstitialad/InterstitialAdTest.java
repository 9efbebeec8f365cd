/*
 * Drives InterstitialAd.show as a host would, for each ad space in the interstitial stub file, and
 * records listener callbacks as strings. show() builds a fresh activity, calls show, and runs the
 * main looper until an expected event or any failure is heard. For wk spaces, startWk builds
 * WkInterstitialAdActivity from the intent that show started, because Robolectric only records
 * started activities and does not launch them. Dialog-based native interstitials are found through
 * ShadowDialog and closed by clicking a control. setUp waits for the nofill space's modify-time
 * preference before any test runs.
 */
package com.elbebex.wms.ads.interstitialad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.R;
import com.elbebex.wms.ads.activity.H5WebViewActivity;
import com.elbebex.wms.ads.activity.WkInterstitialAdActivity;
import com.elbebex.wms.ads.listener.AdListener;
import com.elbebex.wms.ads.util.CommonUtilsKt;
import com.elbebex.wms.ads.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** InterstitialAd().show as a host calls it, after AdSdk.init has fetched the config from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK is started here as the host's application starts it
public class InterstitialAdTest {
    /**
     * The listener writes each callback into heard as a string, so tests can compare the whole
     * sequence in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final InterstitialAd interstitialAd = new InterstitialAd();
    private final AdListener listener = new AdListener() {
        // Failures are recorded as "failed <code>", which is what show() watches for to stop
        // waiting.
        @Override public void onAdFailedToLoad(Integer errorCode, Object message) { heard.add("failed " + errorCode); }
        @Override public void onAdOpened() { heard.add("opened"); }
        @Override public void onAdClosed() { heard.add("closed"); }
        @Override public void onAdClicked() { heard.add("clicked"); }
    };

    @Before
    public void setUp() throws Exception {
        AdDevice.start(app, "0123456789abcdef");
        System.setProperty("stubs.ads", "stubs/interstitial-ad-spaces.json"); // this test's ad spaces
        AdSdk.getInstance().init(app, false);
        // Tests only start once this preference holds a value.
        waitFor(() -> !SpUtil.INSTANCE.getString("modify_time_ad_interstitial_nofill", "").isEmpty());
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.ads");
    }

    /**
     * Runs at most 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in total. On
     * timeout it returns quietly, and the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Each show gets its own freshly set-up activity.
     */
    private void show(String adUnitId, String until) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitialAd.show(adUnitId, activity, listener);
        // Waits for the named event, or stops early on any failure.
        waitFor(() -> heard.contains(until) || heard.stream().anyMatch(h -> h.startsWith("failed")));
    }

    /**
     * Requires "opened" to be the only event heard so far.
     */
    private WkInterstitialAdActivity startWk(String adUnitId) throws InterruptedException {
        show(adUnitId, "opened");
        assertEquals(Arrays.asList("opened"), heard);
        // The intent that show started for the wk activity, which is used to build that activity
        // here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WkInterstitialAdActivity.class, intent).setup().get();
    }

    /**
     * A windowed wk interstitial loads its creative into the web view, shows a countdown instead
     * of a close button, and opens link taps in H5WebViewActivity.
     */
    @Test
    public void wkCreativeInWindowCountsDownAndOpensLinks() throws Exception {
        WkInterstitialAdActivity activity = startWk("ad_interstitial_wk");
        WebView webView = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Window placeholder"));
        // A windowed creative uses the fixed height WkInterstitialAdActivity.H, converted from dp
        // to pixels.
        assertEquals(CommonUtilsKt.dpToPixel(WkInterstitialAdActivity.H), activity.getWindow().getAttributes().height);
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_close_ad).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_time_show).getVisibility());

        String link = "http://landing.adserver.example/landing/interstitial";
        // Returning true means the web view does not load the link itself; the activity opens it
        // in H5WebViewActivity and passes the URL as an extra.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("Intent_H5WebViewActivity_URL"));

        // Advancing the looper clock by 4 seconds lets the countdown run out, which finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wkCreativeFullScreenWithCloseButton() throws Exception {
        // The full-screen variant uses the display's full height, hides the countdown, and
        // finishes when the close button is clicked.
        WkInterstitialAdActivity activity = startWk("ad_interstitial_wk_full");
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, activity.getWindow().getAttributes().height);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_time_show).getVisibility());
        activity.findViewById(R.id.image_view_close_ad).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opened is followed by closed with nothing in between, and no failure is heard.
     */
    @Test
    public void googleInterstitialOpensAndCloses() throws Exception {
        show("ad_interstitial_g", "closed");
        assertEquals(Arrays.asList("opened", "closed"), heard);
    }

    @Test
    public void audienceNetworkInterstitialOpensAndCloses() throws Exception {
        show("ad_interstitial_f", "closed");
        assertEquals(Arrays.asList("opened", "closed"), heard);
    }

    /**
     * Exactly one opened/closed pair must be heard, so the earlier show's queued poll must not
     * deliver a second one.
     */
    @Test
    public void aShowServedFromCacheStopsTheEarlierShowsWait() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitialAd.show("ad_interstitial_rt", activity, listener);
        shadowOf(Looper.getMainLooper()).runOneTask(); // Google has answered; the wait's first poll is still queued
        interstitialAd.show("ad_interstitial_rt", activity, listener); // served from the cache
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("opened", "closed"), heard);
    }

    /**
     * Clears heard, shows the ad, clicks the given control in the latest dialog, and requires
     * exactly opened then closed. It returns the dialog so that callers can compare dialogs
     * between shows.
     */
    private Dialog closeDialog(String adUnitId, int control) throws InterruptedException {
        heard.clear();
        show(adUnitId, "opened");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(control).performClick();
        waitFor(() -> heard.contains("closed"));
        assertEquals(Arrays.asList("opened", "closed"), heard);
        return dialog;
    }

    @Test
    public void googleNativeInterstitialDialogClosesFromCountdownAndTheNextShowHasItsOwn() throws Exception {
        // The countdown text itself acts as the close control for this layout.
        Dialog first = closeDialog("ad_interstitial_g_native", R.id.txt_time_show);
        // A second show must build a new dialog rather than reuse the first.
        assertNotSame(first, closeDialog("ad_interstitial_g_native", R.id.txt_time_show));
    }

    @Test
    public void audienceNetworkNativeInterstitialDialogClosesFromButton() throws Exception {
        closeDialog("ad_interstitial_f_native", R.id.ad_close);
    }

    @Test
    public void noFillFromEverySourceGivesTheLastSourceCode() throws Exception {
        // "opened" is never reached here; the failure ends the wait, and it must be the only event
        // heard.
        show("ad_interstitial_nofill", "opened");
        assertEquals(Arrays.asList("failed 1001"), heard);
    }

    @Test
    public void noConfigGivesTheStrategyFailure() throws Exception {
        // The unknown space has no config, so the failure comes from the strategy step.
        show("ad_interstitial_unknown", "opened");
        assertEquals(Arrays.asList("failed 100001"), heard);
    }
}
