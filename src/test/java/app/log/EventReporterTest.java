/*
 * Tests the event log path against a local server. An event reported with no active network is
 * kept as a file in LogWriter's log directory. A later report made with the network back sends
 * both events and empties the directory. Fifty writes in one tight loop each keep their own file.
 * Helpers poll the server's received texts for an action and split a form-encoded text into
 * decoded fields.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.LogUploadHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

    /** Polls for up to ten seconds until condition holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once more after the loop, so the result reflects the state at
        // return even when the loop ran out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the stand-in log server to receive the event named action; returns its fields. */
    public static Map<String, String> awaitEvent(String action) throws Exception {
        Map<String, String> fields = new HashMap<>();
        waitFor(() -> {
            // Texts are looked up under the key "5000", the same value the second test's
            // LogPayload is written with. Before anything arrives there is no list, and an empty
            // one is used.
            List<String> texts = LogUploadHandler.RECEIVED.get("5000");
            for (String text : texts == null ? List.<String>of() : texts) {
                // Padding both ends with & makes the match cover a whole field, so
                // action=offline_step does not match inside action=offline_step2.
                if (("&" + text + "&").contains("&action=" + action + "&")) {
                    for (String field : text.split("&")) {
                        // Each field is split at its first = only, and the value is URL-decoded,
                        // so the extra field reads back as y.
                        String[] kv = field.split("=", 2);
                        fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                    }
                    return true;
                }
            }
            return false;
        });
        // fields stays empty only when no matching text arrived, since a matched text has at least
        // its action field.
        assertTrue("no " + action + " event reached the server", !fields.isEmpty());
        return fields;
    }

    private static boolean holds(File dir, String action) {
        for (File file : dir.listFiles()) {
            try {
                // Any read failure ends the search as not found, and waitFor then tries again on
                // its next round.
                if (Files.readString(file.toPath()).contains("action=" + action)) return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void offlineEventIsStoredAndGoesUpWithTheNextUpload() throws Exception {
        StubServer.start();
        Application context = RuntimeEnvironment.getApplication();
        AuthHelper.collectDeviceInfo(context);
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = manager.getActiveNetworkInfo();

        // With the active network cleared, the report is expected to stay on disk, which the check
        // on the log directory waits for.
        shadowOf(manager).setActiveNetworkInfo(null);
        EventReporter.INSTANCE.reportEvent("offline_step", "x", null);
        File logDir = LogWriter.INSTANCE.getLogDir();
        assertEquals("HostAppSdkLog", logDir.getName());
        assertTrue(waitFor(() -> holds(logDir, "offline_step")));

        // The saved network info is restored, so the next report goes up. The last two checks show
        // that it also carries the stored event and empties the directory.
        shadowOf(manager).setActiveNetworkInfo(connected);
        EventReporter.INSTANCE.reportEvent("online_step", "y", null);
        // awaitEvent fails the test itself if no matching event arrives within the wait.
        assertEquals("y", awaitEvent("online_step").get("extra"));
        awaitEvent("offline_step");
        assertTrue(waitFor(() -> logDir.listFiles().length == 0));
    }

    @Test
    public void logsWrittenInOneMillisecondAreAllKept() throws Exception {
        AuthHelper.collectDeviceInfo(RuntimeEnvironment.getApplication());
        File logDir = LogWriter.INSTANCE.getLogDir();
        for (int i = 0; i < 50; i++) {
            // These writes come close enough together to share a millisecond. The count of 50
            // files shows that names built from the time do not overwrite each other.
            LogWriter.INSTANCE.writeLog(new LogPayload(5000, "action=burst&i=" + i));
        }
        assertEquals(50, logDir.listFiles().length);
    }
}
