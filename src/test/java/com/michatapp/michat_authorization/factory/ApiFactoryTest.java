/*
 * Tests ApiFactory's sign-in, app-status and wake-up paths against a stub log server and
 * Robolectric's package manager. registerApp fakes an installed sign-in app by adding an activity
 * that handles the AUTH_PAGE action. Each step is checked both by its Android side effect and by
 * the event the reporter uploads, awaited through EventReporterTest.awaitEvent. RECEIVED is
 * cleared before each test so that uploads from earlier tests cannot satisfy a wait.
 */
package com.michatapp.michat_authorization.factory;

import static app.log.EventReporterTest.awaitEvent;
import static app.log.EventReporterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.michatapp.michat_authorization.activity.AuthResultActivity;
import com.michatapp.michat_authorization.awake.SDKThirdPartAwakeComponent;
import com.unity3d.player.UnityPlayer;

import dp.util.UnityCallbackHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.LogUploadHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiFactoryTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        LogUploadHandler.RECEIVED.clear();
    }

    /** Registers the sign-in app pkg with an activity for its AUTH_PAGE action. */
    private void registerApp(String pkg) {
        ComponentName page = new ComponentName(pkg, pkg + ".AuthActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter("com.michatapp.action.AUTH_PAGE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so the filter needs it for the
        // auth page to resolve.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(page, filter);
    }

    @Test
    public void loginTellsTheGameTheAppIsMissingOrOpensItsAuthPage() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set statically so that AuthResultActivity reports to object MiChat, method OnLogin.
        AuthResultActivity.miChatAuthCB = new UnityCallbackHelper("MiChat", "OnLogin");
        ApiFactory.getAuthApi().auth(game, "game-1", Map.of("lang", "en"));
        // With no app installed, auth starts AuthResultActivity; running that activity from the
        // started intent sends the result through the UnityPlayer stub, whose last message holds
        // object, method and a JSON body.
        Robolectric.buildActivity(AuthResultActivity.class, shadowOf(context).getNextStartedActivity()).setup();
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        JSONObject result = new JSONObject(sent[2]);
        assertEquals("MiChat OnLogin 0 HostApp not installed done", sent[0] + " " + sent[1] + " "
                + result.get("code") + " " + result.get("msg") + " " + result.get("event"));
        awaitEvent("request_sdk_login_fail");

        registerApp("com.michatapp.im");
        ApiFactory.getAuthApi().auth(game, "game-1", Map.of("lang", "en"));
        // Once the app is registered, the page is started from the game activity with the
        // AUTH_PAGE action and the app's package.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("com.michatapp.action.AUTH_PAGE com.michatapp.im", page.getAction() + " " + page.getPackage());
        JSONObject params = new JSONObject(page.getStringExtra("params"));
        assertEquals("en game-1 " + context.getPackageName(),
                params.get("lang") + " " + params.get("appId") + " " + params.get("clientPackageName"));
        // 36 characters is the length of a hyphenated UUID string.
        assertEquals(36, params.getString("uuid").length());
        assertEquals("full", new JSONObject(awaitEvent("request_sdk_login_succ").get("extra")).get("auth_app"));
    }

    public static class AppInfoProvider extends ContentProvider {
        /**
         * Static so the test can change the type between queries; getType simply returns it.
         */
        static String type;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return type; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void statusIsZeroWithoutTheAppElseFromItsProviderType() throws Exception {
        ApiFactory.init(context);
        List<Integer> statuses = new ArrayList<>();
        // Called before registerApp, so this first call reports 0.
        ApiFactory.getAppInfoApi().setAppStatusListener(context, statuses::add);
        registerApp("com.michatapp.im");
        Robolectric.setupContentProvider(AppInfoProvider.class, "com.michatapp.im.authorization.info.AppInfoComponent");
        for (String type : new String[] {"0", "1", "5"}) {
            AppInfoProvider.type = type;
            ApiFactory.getAppInfoApi().setAppStatusListener(context, statuses::add);
        }
        // Traced: no app gives 0, then types "0", "1" and "5" give 1, 2 and -1.
        assertEquals(List.of(0, 1, 2, -1), statuses);
        awaitEvent("app_status_result");
    }

    @Test
    public void initWakesBothAppsAtMostOnceInThreeHours() throws Exception {
        ApiFactory.init(context);
        List<Intent> woken = new ArrayList<>();
        // Drains started services until two wake-ups are collected, one for each package.
        waitFor(() -> {
            Intent next = shadowOf(context).getNextStartedService();
            if (next != null) woken.add(next);
            return woken.size() == 2;
        });
        assertEquals("com.michatapp.im.coor.thirdpart.wakeup.action com.michatapp.im", woken.get(0).getAction() + " " + woken.get(0).getPackage());
        assertEquals("com.michatapp.im.lite", woken.get(1).getPackage());
        assertEquals(context.getPackageName(), new JSONObject(awaitEvent("sdk_awake").get("extra")).get("cpkg"));

        ApiFactory.init(context);
        // A second init within the window starts no service; the sleep gives background work time
        // to run first.
        Thread.sleep(300);
        assertNull(shadowOf(context).getNextStartedService());

        // Starting the awake component with a pkg extra is expected to report sdk_be_awake.
        Robolectric.buildService(SDKThirdPartAwakeComponent.class, new Intent().putExtra("pkg", "com.michatapp.im"))
                .create().startCommand(0, 1);
        awaitEvent("sdk_be_awake");
    }
}
