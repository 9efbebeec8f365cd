package app.log

import android.app.Application
import android.net.ConnectivityManager
import com.michatapp.michat_authorization.factory.ApiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.LogUploadHandler
import stubserver.StubServer
import java.net.URLDecoder

/** Polls for up to ten seconds until condition holds. */
fun waitFor(condition: () -> Boolean): Boolean {
	repeat(500) {
		if (condition()) return true
		Thread.sleep(20)
	}
	return false
}

/** Waits for the stand-in log server to receive the event named action, and returns its fields. */
fun awaitEvent(action: String): Map<String, String> {
	var text: String? = null
	waitFor {
		text = LogUploadHandler.RECEIVED["5000"]?.firstOrNull { "action=$action" in it.split("&") }
		text != null
	}
	val fields = text ?: throw AssertionError("no $action event reached the server")
	return fields.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventReporterTest {

	@Test
	fun offlineEventIsStoredAndGoesUpWithTheNextUpload() {
		StubServer.start()
		val context = RuntimeEnvironment.getApplication()
		ApiFactory.init(context)
		val network = shadowOf(context.getSystemService(ConnectivityManager::class.java))
		val connected = network.activeNetworkInfo

		network.setActiveNetworkInfo(null)
		EventReporter.reportEvent("offline_step", "x")
		val logDir = LogWriter.getLogDir()!!
		assertTrue(logDir.path.endsWith("/HostAppSdkLog"))
		assertTrue(waitFor { logDir.listFiles()!!.any { "action=offline_step" in it.readText() } })

		network.setActiveNetworkInfo(connected)
		EventReporter.reportEvent("online_step", "y")
		assertEquals("y", awaitEvent("online_step")["extra"])
		awaitEvent("offline_step")
		assertTrue(waitFor { logDir.listFiles()!!.isEmpty() })
	}
}
