/*
 * Starts login authorization by opening the authorization page of the full or lite host app, and
 * logs start, success and failure events that share one random UUID per attempt. auth first
 * requires at least one host to be installed, then at least one host that resolves the AUTH_PAGE
 * action; failing either check delivers an AuthResult with code 0 or 1 through AuthHelper and
 * stops. It then launches the full host first and falls back to the lite host when that launch did
 * not yield true. If both launches fail, it delivers code 2.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import app.context.AuthHelper
import app.log.EventReporter
import com.michatapp.michat_authorization.api.IAuthorizationApi
import com.michatapp.michat_authorization.bean.AuthResult
import com.michatapp.michat_authorization.util.Util
import org.json.JSONObject
import java.util.UUID

class AuthApi : IAuthorizationApi {

	/**
	 * authExtraParams may be null, in which case the launch params hold only appId, uuid and
	 * clientPackageName.
	 */
	override fun auth(context: Context, appId: String, authExtraParams: Map<String, String>?) {
		val clientPkg = "com.michatapp.im"
		val isCoreInstalled = isInstalled(context, clientPkg)
		val isLiteInstalled = isInstalled(context, "com.michatapp.im.lite")

		// Device info is collected before any check, so it runs even when no host is installed.
		AuthHelper.collectDeviceInfo(context)
		// This UUID ties together the start event, the launch params and the outcome event of this
		// attempt.
		val authUuid = UUID.randomUUID().toString()
		val startObj = JSONObject()
		startObj.put("uuid", authUuid)
		startObj.put("game_id", appId)
		EventReporter.reportEvent("request_sdk_login_start", startObj.toString())

		// One installed host is enough to continue.
		if (!isCoreInstalled && !isLiteInstalled) {
			val result = AuthResult(0, "HostApp not installed")
			Util.invokeCatchException(AuthHelper.AuthResultStarter(result), AuthHelper.AuthErrorHandler)

			Log.e("authSdk", "HostApp not installed")
			val failObj = JSONObject()
			failObj.put("game_id", appId)
			failObj.put("failed_reason", "HostApp not installed")
			failObj.put("uuid", authUuid)
			EventReporter.reportEvent("request_sdk_login_fail", failObj.toString())
			return
		}

		val isCoreCanAuth = canAuthorize(context, "com.michatapp.im")
		val isLiteCanAuth = canAuthorize(context, "com.michatapp.im.lite")
		if (!isCoreCanAuth && !isLiteCanAuth) {
			val result = AuthResult(1, "HostApp not support authorization")
			Util.invokeCatchException(AuthHelper.AuthResultStarter(result), AuthHelper.AuthErrorHandler)

			Log.e("authSdk", "HostApp not support authorization")
			val failObj = JSONObject()
			failObj.put("game_id", appId)
			failObj.put("failed_reason", "HostApp not support authorization")
			failObj.put("uuid", authUuid)
			EventReporter.reportEvent("request_sdk_login_fail", failObj.toString())
			return
		}

		// The full host is tried even when only the lite host passed canAuthorize. Comparing with
		// == true counts a null or false result as a failed launch, which sends control to the
		// lite fallback.
		val openCore = Util.invokeCatchException({
			val intent = Intent("com.michatapp.action.AUTH_PAGE")
			intent.setPackage("com.michatapp.im")
			intent.addCategory(Intent.CATEGORY_DEFAULT)
			// Starting an activity from a non-Activity context, such as the application, requires
			// FLAG_ACTIVITY_NEW_TASK.
			if (context !is Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}

			val paramsObj = JSONObject()
			authExtraParams?.let {
				for (entry in it) {
					paramsObj.put(entry.key, entry.value)
				}
			}
			// The fixed keys are put after the extra params, so an extra entry named appId, uuid
			// or clientPackageName is overwritten.
			paramsObj.put("appId", appId)
			paramsObj.put("uuid", authUuid)
			paramsObj.put("clientPackageName", context.packageName)
			intent.putExtra("params", paramsObj.toString())
			context.startActivity(intent)
			true
		}, LogErrorHandler) == true

		if (openCore) {
			val succObj = JSONObject()
			succObj.put("game_id", appId)
			succObj.put("auth_app", "full")
			succObj.put("uuid", authUuid)
			EventReporter.reportEvent("request_sdk_login_succ", succObj.toString())
		} else {
			// The lite fallback uses the same params and UUID; the success event's auth_app field
			// records which host opened.
			val openLite = Util.invokeCatchException({
				val intent = Intent("com.michatapp.action.AUTH_PAGE")
				intent.setPackage("com.michatapp.im.lite")
				intent.addCategory(Intent.CATEGORY_DEFAULT)
				if (context !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}

				val paramsObj = JSONObject()
				authExtraParams?.let {
					for (entry in it) {
						paramsObj.put(entry.key, entry.value)
					}
				}
				paramsObj.put("appId", appId)
				paramsObj.put("uuid", authUuid)
				paramsObj.put("clientPackageName", context.packageName)
				intent.putExtra("params", paramsObj.toString())
				context.startActivity(intent)
				true
			}, LogErrorHandler) == true

			if (openLite) {
				val succLiteObj = JSONObject()
				succLiteObj.put("game_id", appId)
				succLiteObj.put("uuid", authUuid)
				succLiteObj.put("auth_app", "lite")
				EventReporter.reportEvent("request_sdk_login_succ", succLiteObj.toString())
			} else {
				// Code 2 is delivered only after both the full and the lite launch failed.
				val result = AuthResult(2, "Failed to open authorization entrance")
				Util.invokeCatchException(AuthHelper.AuthResultStarter(result), AuthHelper.AuthErrorHandler)

				Log.e("authSdk", "Failed to open authorization entrance")
				val failObj = JSONObject()
				failObj.put("game_id", appId)
				failObj.put("failed_reason", "Failed to open authorization entrance")
				failObj.put("uuid", authUuid)
				EventReporter.reportEvent("request_sdk_login_fail", failObj.toString())
			}
		}
	}

	/**
	 * Installed means getPackageInfo produced a non-null result; a null PackageManager also gives
	 * false.
	 */
	fun isInstalled(context: Context, pkgName: String): Boolean {
		val packageInfo = Util.invokeCatchException({
			val pm = context.packageManager
			pm?.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
		})

		return packageInfo != null
	}

	/**
	 * Builds the same intent that auth launches, so true means the package has an activity for
	 * AUTH_PAGE that declares CATEGORY_DEFAULT, which MATCH_DEFAULT_ONLY requires.
	 */
	fun canAuthorize(context: Context, pkgName: String): Boolean {
		val resolveInfo = Util.invokeCatchException({
			val pm = context.packageManager
			if (pm != null) {
				val intent = Intent("com.michatapp.action.AUTH_PAGE")
				intent.setPackage(pkgName)
				intent.addCategory(Intent.CATEGORY_DEFAULT)
				if (context !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
			} else {
				null
			}
		})

		return resolveInfo != null
	}
}
