/*
 * Checks the methods the game calls on MainActivity against a freshly started app. Each test
 * launches the activity, which with the lazy application also starts UnionApplication and its ad
 * config fetch. The After step waits for that fetch to be stored so it cannot land during the next
 * test. Device identifiers, permissions, installed apps and the SDK level are set through
 * Robolectric shadows, and results are read back from the started activities, the game's message
 * list or the ad SDK's memory cache.
 */
package dp.mian;

import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elbebex.wms.ads.impl.InitContractImpl;
import com.elbebex.wms.ads.memorycache.MemoryCache;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.michatapp.michat_authorization.activity.AuthResultActivity;
import com.unity3d.player.UnityPlayer;

import dp.util.UnityCallbackHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;

/** The calls the game makes on MainActivity, on the app as it starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    /**
     * Rebuilt by launch() before every test.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Same stub server and provider authority as AppStartTest, so the app start can fetch and
        // store its ad config.
        AppStartTest.startServer();
    }

    @Before
    public void launch() {
        // The ANDROID_ID must be set before buildActivity, because building the activity is what
        // creates the application.
        new AppStartTest().device();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here startActivity throws when no installed activity matches the intent. This is
        // what lets the MiChat test see that nothing was started.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /** Lets the start's ad config land before the next test starts the app again. */
    @After
    public void startDone() throws Exception {
        waitFor(() -> AppStartTest.stored("tb_ad_config").size() == 5 && AppStartTest.stored("tb_ad_strategy").size() == 5);
    }

    /** Installs pkg, with an activity for action (and the https scheme when given). */
    private void install(String pkg, String action, String scheme) {
        // Activities are registered under pkg + ".Main"; only the package and the filter matter to
        // the callers.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity only resolves activities whose filter has CATEGORY_DEFAULT.
        // Without it, the installed app would never be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A filter with no scheme matches only intents that carry no data, as the MiChat auth
        // action does.
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The JSON of the last message the game got. */
    private static JSONObject lastMessage() throws Exception {
        // Messages to the game may be posted; idling first makes sure the latest one is in the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        // Element 2 of a sent message holds the JSON text. The list must not be empty, or get(-1)
        // throws.
        return new JSONObject(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2]);
    }

    @Test
    public void deviceIdentifiersNeedThePhoneStatePermission() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("device-1");
        shadowOf(phone).setImei(1, "imei-1");
        shadowOf(phone).setMeid(1, "meid-1");
        // Without READ_PHONE_STATE each of the three reads gives "", so the joined string is just
        // the two separators.
        assertEquals("  ", activity.getDeviceId_2() + " " + activity.GetIMEI(1) + " " + activity.GetMEID(1));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals("device-1 imei-1 meid-1", activity.getDeviceId_2() + " " + activity.GetIMEI(1) + " " + activity.GetMEID(1));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("0A:1B:2C:3D:4E:5F");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // A real-looking MAC from the connection info is returned as it is.
        assertEquals("0A:1B:2C:3D:4E:5F", activity.getLocalMac());
        // 02:00:00:00:00:00 is what Android reports to apps in place of the real MAC. The activity
        // then falls back to getMacAddress(), and only keeps the placeholder when that gives "".
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        String wlan0 = MainActivity.getMacAddress();
        assertEquals(wlan0.isEmpty() ? "02:00:00:00:00:00" : wlan0, activity.getLocalMac());

        Signature signature = new Signature("30820122");
        // The package is given exactly one signature, so SignHashCode must equal that signature's
        // hashCode.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] {signature};
        assertEquals(signature.hashCode(), activity.SignHashCode());
        assertEquals(1000000122, activity.packageVersionCode());
    }

    @Test
    public void imeiAndMeidBeforeAndroid8AreEmpty() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setImei(1, "imei-1");
        shadowOf(phone).setMeid(1, "meid-1");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK 25 is below Android 8.0, where getImei and getMeid were added; both reads must give
        // "" without asking the phone. The finally restores the real level even if the assertion
        // fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertEquals(" ", activity.GetIMEI(1) + " " + activity.GetMEID(1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void deviceIdentifiersTheSystemRefusesAreEmpty() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("device-1");
        shadowOf(phone).setImei(1, "imei-1");
        shadowOf(phone).setMeid(1, "meid-1");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // from Android 10 the system refuses these identifiers to apps that are not privileged
        shadowOf(phone).setReadPhoneStatePermission(false);
        // With the system refusing, all three reads give "" even though the permission is granted.
        assertEquals("  ", activity.getDeviceId_2() + " " + activity.GetIMEI(1) + " " + activity.GetMEID(1));
    }

    @Test
    public void googleReviewTellsTheGameDoneWithTheStoreResult() throws Exception {
        // Without a Play Store package the review fails at once with code -2, but the game is
        // still told the event is "done".
        activity.doGoogleReview(new UnityCallbackHelper("Review", "OnReview"));
        JSONObject failed = lastMessage();
        assertEquals("-2 The Play Store app is not installed. done", failed.get("code") + " " + failed.get("msg") + " " + failed.get("event"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package under the store's name is enough for the success path. That path
        // reports code "0" as a string, an empty msg and event "done".
        shadowOf(activity.getPackageManager()).installPackage(store);
        activity.doGoogleReview(new UnityCallbackHelper("Review", "OnReview"));
        assertEquals("{\"code\":\"0\",\"msg\":\"\",\"event\":\"done\"}", lastMessage().toString());
    }

    @Test
    public void miChatLoginAndSwitchFollowTheInstalledApps() {
        UnityCallbackHelper callback = new UnityCallbackHelper("MiChat", "OnLogin");
        // No MiChat client is installed, so login falls back to opening the install link.
        assertFalse(activity.isMichatAvilable());
        activity.doMiChatLogin("game-1", "https://install.example/michat", callback);
        // No app can handle https yet, so the fallback starts nothing instead of failing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.example.browser", Intent.ACTION_VIEW, "https");
        activity.doMiChatLogin("game-1", "https://install.example/michat", callback);
        assertEquals("https://install.example/michat", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.doMiChatSwitch("michat://chat/1");
        assertEquals("https://go.onelink.me/MNxT/5b918e84", shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.michatapp.im.lite", "com.michatapp.action.AUTH_PAGE", null);
        // The lite app's auth action alone makes MiChat available. The check also accepts the
        // package name in capitals.
        assertTrue(activity.isMichatAvilable() && activity.isClientAvailable("COM.MICHATAPP.IM.LITE"));
        assertFalse(activity.isMichatMainAvilable());
        activity.doMiChatLogin("game-1", "https://install.example/michat", callback);
        // Login with a client present keeps the callback statically on AuthResultActivity for the
        // auth result to reach the game.
        assertSame(callback, AuthResultActivity.miChatAuthCB);
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.michatapp.action.AUTH_PAGE com.michatapp.im.lite", auth.getAction() + " " + auth.getPackage());

        install("com.michatapp.im", Intent.ACTION_VIEW, "michat");
        // The main app only counts once something in it handles the michat scheme.
        assertTrue(activity.isMichatMainAvilable());
        activity.doMiChatSwitch("michat://chat/1");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // With the main app installed, the switch opens the given URI aimed at that package
        // directly.
        assertEquals("michat://chat/1 com.michatapp.im", chat.getDataString() + " " + chat.getPackage());
    }

    @Test
    public void rewardAdIsCachedAndCachedAgainWhenTheCheckFindsNone() throws Exception {
        // The ad SDK's shared memory cache, where loaded ads are kept by ad unit id.
        MemoryCache cache = InitContractImpl.INSTANCE.memoryCache;
        // Caching needs the ad config stored, so the test waits for the start's fetch first.
        startDone();
        activity.cacheAd("ad_reward");
        waitFor(() -> cache.getGoogleRewardVideoAdCache("g-reward-1") != null && cache.getGoogleRewardVideoAdCache("g-reward-1").getAd() != null);
        // Emptying both reward caches makes checkCacheAd find no cached reward ad, so it must load
        // one again.
        cache.removeGoogleRewardVideoAdCache("g-reward-1");
        cache.removeFacebookRewardAdCache("f-reward-1");
        activity.checkCacheAd("ad_reward");
        waitFor(() -> cache.getGoogleRewardVideoAdCache("g-reward-1") != null && cache.getGoogleRewardVideoAdCache("g-reward-1").getAd() != null);
    }

    @Test
    public void testDevicesReachTheAdNetworks() {
        MainActivity.initGoogleTestDevice("google-device");
        // The Google test device list holds exactly the given id.
        assertEquals(List.of("google-device"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        MainActivity.initFacebookTestDevice("facebook-device");
        assertTrue(AdSettings.isTestMode(activity));
        // the networks keep test devices for the process: the next tests start without them
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // TEST_DEVICES is a static set inside AdSettings, cleared by reflection because the test
        // resets the networks itself.
        ReflectionHelpers.<Set<?>>getStaticField(AdSettings.class, "TEST_DEVICES").clear();
    }
}
