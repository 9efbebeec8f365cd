/*
 * Wakes the full and lite host packages in list order, at most once per WakeThrottle window. When
 * the throttle reports that the window is still open, it logs and returns.
 */
package app.auth

import android.content.Context
import android.preference.PreferenceManager
import com.michatapp.michat_authorization.awake.SDKThirdPartAwakeComponent
import com.michatapp.michat_authorization.awake.model.ActionInfo

class WakeupRunnable(
	private val throttle: WakeThrottle,
	private val context: Context
) : Runnable {

    override fun run() {
		if (throttle.isThrottled(context)) {
			SDKThirdPartAwakeComponent.log("Last wake up apps time less than 10800s")
			return
		}

		val actions = listOf(
			ActionInfo("com.michatapp.im.coor.thirdpart.wakeup.action", "com.michatapp.im"),
			ActionInfo("com.michatapp.im.lite.coor.thirdpart.wakeup.action", "com.michatapp.im.lite")
		)

		// The time is stored before waking, under the key WakeThrottle reads, so a wake that
		// throws still starts a new window.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
			"awake_last_wake_thirdpart_date",
			System.currentTimeMillis()
		).apply()

		for (action in actions) {
			SDKThirdPartAwakeComponent.wakeUp(context, action)
		}
    }
}
