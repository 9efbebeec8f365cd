/*
 * Collects device and installed-app details once per application context and launches the
 * authorization result screen for an AuthResult. collectDeviceInfo fills the shared
 * DeviceIdentifiers fields and then stores the application context in appContext. showAuthResult
 * needs that stored context to start anything, so if it runs before collectDeviceInfo, appContext
 * is still null and no activity opens. AuthResultStarter and AuthErrorHandler are function
 * objects: one wraps the show call and the other logs a failure's message.
 */
package app.context

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.michatapp.michat_authorization.bean.AuthResult
import com.michatapp.michat_authorization.util.Util

object AuthHelper {
    @JvmField
    var appContext: Context? = null

	@JvmStatic
    fun collectDeviceInfo(context: Context) {
        // The first call always collects, because appContext starts null. A later call with the
        // same application skips collection and only stores the context again.
        if (appContext != context.applicationContext) {
            DeviceIdentifiers.collectIds(context)
        val packageManager = context.packageManager
        try {
            // Each package lookup has its own try, so a missing package leaves its version code at
            // 0 without skipping the other lookup.
            DeviceIdentifiers.appVersionCode = packageManager.getPackageInfo(
                "com.michatapp.im", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        try {
            DeviceIdentifiers.liteVersionCode = packageManager.getPackageInfo(
                "com.michatapp.im.lite", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        }
        appContext = context.applicationContext
    }

	@JvmStatic
    fun showAuthResult(authResult: AuthResult) {
        Util.invokeCatchException({
            appContext?.let {
                val intent = Intent()
                intent.setComponent(ComponentName(it,
                    "com.michatapp.michat_authorization.activity.AuthResultActivity"))
                val bundle = Bundle()
                // The AuthResult is nested in a Bundle under "authResult", and that Bundle is the
                // "authResultBundle" extra, so the receiving activity has to unwrap both keys.
                bundle.putParcelable("authResult", authResult)
                intent.putExtra("authResultBundle", bundle)
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from an application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        },
        {})
    }

    /** Shows the result through showAuthResult when Util.invokeCatchException runs it. */
    class AuthResultStarter(private val result: AuthResult) : () -> Unit {
        override fun invoke() = showAuthResult(result)
    }

    object AuthErrorHandler : (Exception) -> Unit {
        override fun invoke(exception: Exception) {
            Log.e("authSdk", "errorMessage = ${exception.message}")
        }
    }
}
