/*
 * Boots the app as a device would and checks what its start sets up. It uses a local stub server
 * for the ad config, a lazily created application, and MainActivity built from the package's
 * launch intent. Work that finishes off the main thread is waited for by polling: the ad tables
 * filling, then two service starts. The tables are read back through the ad SDK's content
 * provider. MainActivityTest reuses the server start, the device id and the table reader.
 */
package dp.mian;

import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import app.context.AuthHelper;

import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.database.provider.AdCacheProvider;
import com.elbebex.wms.ads.util.SpUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdConfigHandler;
import stubserver.StubServer;

/** Starts the app as Android does: UnionApplication, then MainActivity launched and resumed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    /**
     * The stub server must answer before UnionApplication.onCreate fetches the ad config. Android
     * installs the manifest's providers before the application starts, Robolectric on first use:
     * the ad SDK's tables take the authority that attachInfo gives on a device.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        // This authority must match the one in the content URI that stored() queries.
        AdCacheProvider.Instance.setAUTHORITY("dp.moto.idn.wifi.ads.provider");
    }

    /** A device has an ANDROID_ID (Robolectric's has none): set before UnionApplication starts the ad SDK. */
    @Before
    public void device() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f2e9a0c7b1d3e48");
    }

    /** The ad spaces stored in one of the ad SDK's tables. */
    static List<String> stored(String table) {
        List<String> ids = new ArrayList<>();
        // Rows are sorted by adspaceid, so the returned list has a stable order.
        // try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://dp.moto.idn.wifi.ads.provider/" + table), new String[] {"adspaceid"}, null, null, "adspaceid")) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    @Test
    public void appStartsAndHostsTheGame() throws Exception {
        // With LazyApplication ON, this first getApplication call is what creates UnionApplication
        // and runs its onCreate.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnionApplication);
        // The launch intent resolves from the manifest's launcher entry, so this shows
        // MainActivity is the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("dp.moto.idn.wifi");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, as a real launch would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // The first child of the content frame is the view the activity set as its content: here
        // the UnityPlayer.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof UnityPlayer);
        assertSame(activity.getApplication(), AuthHelper.appContext);

        // The config fetch runs off the main thread; five stored strategies show its answer was
        // written.
        waitFor(() -> stored("tb_ad_strategy").size() == 5);
        // The version parameter sits between two '&', so it is neither the first nor the last
        // query parameter.
        assertTrue(AdConfigHandler.lastQuery.contains("&svn=1.1.9&"));
        List<String> woken = new ArrayList<>();
        // Each poll takes at most one started service from Robolectric's queue and records its
        // target package. Waiting ends once two have been seen.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null) woken.add(next.getPackage());
            return woken.size() == 2;
        });
        // Output for the test log only; it asserts nothing.
        System.out.println("Start: application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", ad config fetched (request " + AdConfigHandler.requests.get() + ", req_interval "
                + SpUtil.INSTANCE.getLong("req_interval", 0L) + " ms, ad spaces " + stored("tb_ad_config") + ")"
                + "; sign-in SDK initialised (context " + AuthHelper.appContext.getClass().getSimpleName()
                + ", woke " + woken + "); " + activity.getClass().getSimpleName() + " resumed showing "
                + view.getClass().getSimpleName());
        assertSame(activity.getApplication(), AdSdk.getInstance().getContext());

        // Delivers a deep link to the running activity through onNewIntent, then ends its
        // lifecycle. The test only needs these calls not to throw.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/path?type=2")));
        controller.pause().stop().destroy();
    }
}
