package com.michatapp.michat_authorization.factory

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import app.log.awaitEvent
import app.log.waitFor
import com.michatapp.michat_authorization.activity.AuthResultActivity
import com.michatapp.michat_authorization.api.IAppStatusListener
import com.michatapp.michat_authorization.awake.SDKThirdPartAwakeComponent
import com.unity3d.player.UnityPlayer
import dp.util.UnityCallbackHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.LogUploadHandler
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiFactoryTest {

	private val context = RuntimeEnvironment.getApplication()

	@Before
	fun startServer() {
		StubServer.start()
		LogUploadHandler.RECEIVED.clear()
	}

	private fun registerApp(pkg: String) {
		val activity = ComponentName(pkg, "$pkg.AuthActivity")
		shadowOf(context.packageManager).addActivityIfNotPresent(activity)
		val filter = IntentFilter("com.michatapp.action.AUTH_PAGE")
		filter.addCategory(Intent.CATEGORY_DEFAULT)
		shadowOf(context.packageManager).addIntentFilterForActivity(activity, filter)
	}

	@Test
	fun loginReportsMissingAppToTheGameOrOpensTheAuthPage() {
		val game = Robolectric.buildActivity(Activity::class.java).setup().get()
		AuthResultActivity.miChatAuthCB = UnityCallbackHelper("MiChat", "OnLogin")
		ApiFactory.getAuthApi().auth(game, "game-1", mapOf("lang" to "en"))
		Robolectric.buildActivity(AuthResultActivity::class.java, shadowOf(context).nextStartedActivity).setup()
		val sent = UnityPlayer.sentMessages.last()
		assertEquals(listOf("MiChat", "OnLogin"), sent.take(2))
		val result = JSONObject(sent[2])
		assertEquals("0 HostApp not installed done", "${result["code"]} ${result["msg"]} ${result["event"]}")
		awaitEvent("request_sdk_login_fail")

		registerApp("com.michatapp.im")
		ApiFactory.getAuthApi().auth(game, "game-1", mapOf("lang" to "en"))
		val page = shadowOf(game).nextStartedActivity
		assertEquals("com.michatapp.action.AUTH_PAGE com.michatapp.im", "${page.action} ${page.`package`}")
		val params = JSONObject(page.getStringExtra("params")!!)
		assertEquals("en game-1 ${context.packageName}", "${params["lang"]} ${params["appId"]} ${params["clientPackageName"]}")
		assertEquals(36, params.getString("uuid").length)
		assertEquals("full", JSONObject(awaitEvent("request_sdk_login_succ")["extra"]!!)["auth_app"])
	}

	class AppInfoProvider : ContentProvider() {
		override fun onCreate() = true
		override fun getType(uri: Uri) = type
		override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
		override fun insert(uri: Uri, values: ContentValues?) = null
		override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
		override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

		companion object {
			var type: String? = null
		}
	}

	@Test
	fun statusIsZeroWithoutTheAppElseFromItsProviderType() {
		val statuses = mutableListOf<Int>()
		val listener = object : IAppStatusListener {
			override fun onAppStatus(status: Int) {
				statuses.add(status)
			}
		}
		ApiFactory.getAppInfoApi().setAppStatusListener(context, listener)
		registerApp("com.michatapp.im")
		Robolectric.setupContentProvider(AppInfoProvider::class.java, "com.michatapp.im.authorization.info.AppInfoComponent")
		for (type in listOf("0", "1", "5")) {
			AppInfoProvider.type = type
			ApiFactory.getAppInfoApi().setAppStatusListener(context, listener)
		}
		assertEquals(listOf(0, 1, 2, -1), statuses)
		awaitEvent("app_status_result")
	}

	@Test
	fun initWakesBothAppsAtMostOnceInThreeHours() {
		ApiFactory.init(context)
		val woken = mutableListOf<Intent>()
		waitFor { shadowOf(context).nextStartedService?.let { woken.add(it) }; woken.size == 2 }
		assertEquals(listOf("com.michatapp.im", "com.michatapp.im.lite"), woken.map { it.`package` })
		assertEquals("com.michatapp.im.lite.coor.thirdpart.wakeup.action", woken[1].action)

		ApiFactory.init(context)
		Thread.sleep(300)
		assertNull(shadowOf(context).nextStartedService)
		assertEquals(context.packageName, JSONObject(awaitEvent("sdk_awake")["extra"]!!)["cpkg"])

		Robolectric.buildService(SDKThirdPartAwakeComponent::class.java, Intent().putExtra("pkg", "com.michatapp.im"))
			.create().startCommand(0, 1)
		awaitEvent("sdk_be_awake")
	}
}
