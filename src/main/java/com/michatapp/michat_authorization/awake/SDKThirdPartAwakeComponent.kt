package com.michatapp.michat_authorization.awake

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.callback.WakeCallback
import com.michatapp.michat_authorization.awake.model.ActionInfo

/**
 * Wakes another app by starting the service it exports for its wake-up action, naming this package
 * in the extra "pkg"; and is itself the service that the other apps start the same way
 * (<own package>.coor.thirdpart.wakeup.action). Both are told to the registered callback.
 */
class SDKThirdPartAwakeComponent : Service() {

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		intent?.getStringExtra("pkg")?.let { callback?.onBeAwake(it) }
		stopSelf(startId)
		return START_NOT_STICKY
	}

	override fun onBind(intent: Intent?): IBinder? = null

	companion object {
		@JvmField
		var callback: WakeCallback? = null

		fun log(msg: String) {
			Log.d("authSdk", msg)
		}

		fun wakeUp(context: Context, action: ActionInfo) {
			val intent = Intent(action.action).setPackage(action.pkg).putExtra("pkg", context.packageName)
			// Android 8 and later refuse background service starts; such a wake-up just fails.
			try {
				val service = context.startService(intent) ?: return log("no wake-up service in ${action.pkg}")
				callback?.onAwake(action.pkg, service.className)
			} catch (e: Exception) {
				log("wake up ${action.pkg} failed: ${e.message}")
			}
		}
	}
}
