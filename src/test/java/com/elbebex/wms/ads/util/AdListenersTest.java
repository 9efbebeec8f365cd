/*
 * Tests the click listener that AdListenersKt builds for Wk creatives, one test per
 * interactivetype, checking which activity or intent each click starts and which events reach the
 * stub exchange. click builds a minimal protobuf ad carrying a click URL and a deep link, then
 * clicks a bare View with it. reported polls the exchange's event log, and resolvable registers a
 * fake handler so that package-manager lookups for an intent succeed.
 */
package com.elbebex.wms.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbebex.wms.ads.AdDevice;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.R;
import com.elbebex.wms.ads.activity.H5WebViewActivity;
import com.jaltabex.ssp.openrtb.AdxRspProto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.AdExchangeHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdListenersTest {
    private static final String CLICK_URL = "http://landing.adserver.example/landing/splash";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AdDevice.start(app, "00000a");
        AdSdk.getInstance().init(app, false);
    }

    /** Clicks a Wk creative of the given interactivetype and deep link on ad space adPosId. */
    private void click(String adPosId, String type, String deepLink) {
        AdxRspProto.Ad ad = AdxRspProto.Ad.newBuilder().setCrid("cr-1").setNativead(AdxRspProto.NativeAd.newBuilder()
                .setInteractivetype(type).setClkurl(CLICK_URL).setDplurl(deepLink)).build();
        // The other listener arguments are passed as null, and onClick gets a fresh View that is
        // not attached anywhere.
        AdListenersKt.getAdClickListener().invoke(ad, null, null, adPosId, "req-1", null).onClick(new View(app));
    }

    /** Waits until the event server holds these "<adPosId> <event> w" events. */
    private void reported(String adPosId, String... events) throws InterruptedException {
        // Up to 200 polls 50 ms apart, about ten seconds, idling the main looper each time so
        // posted reporting work can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Arrays.stream(events).allMatch(e -> AdExchangeHandler.events().contains(adPosId + " " + e + " w"))) return;
            Thread.sleep(50);
        }
        throw new AssertionError("not reported: " + Arrays.toString(events) + " in " + AdExchangeHandler.events());
    }

    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void type2OpensTheLandingPageWhichHandsStoreAndAppLinksOn() throws Exception {
        click("click2", "2", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), started.getComponent().getClassName());
        reported("click2", "adclick", "jumpweb");

        // The started intent is fed into a real H5WebViewActivity so that its WebView and client
        // can be inspected.
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.wv);
        assertEquals(CLICK_URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the client handles the store link itself, starting a view intent
        // for that URI aimed at the com.android.vending package.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.game"), market.getData());
        assertEquals("com.android.vending", market.getPackage());

        String link = "intent://open#Intent;scheme=game;package=com.example.game;end";
        // The intent link is parsed with BROWSABLE added and registered as resolvable, so the
        // client finds a handler; the test then expects jumpshop and jumpapp to be reported.
        Intent app = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        resolvable(app);
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        reported("click2", "jumpshop", "jumpapp");
    }

    @Test
    public void type4OpensTheClickUrlOutsideAndADeepLinkOpensWhenSomethingTakesIt() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves throws, so registering
        // a handler for the click URL is what lets the outside open succeed.
        shadowOf(app).checkActivities(true);
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(CLICK_URL)));
        click("click4", "4", "game://open");
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(CLICK_URL), outside.getData());
        reported("click4", "adclick", "jumpapp");

        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        click("deeplink", "4", "game://open");
        assertEquals(Uri.parse("game://open"), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(app).getNextStartedActivity());
        reported("deeplink", "adclick", "dplsuc");
    }
}
