package app.auth

import android.content.Context
import android.preference.PreferenceManager

class WakeThrottle {

    // True when the last third-party wake-up was less than three hours ago
    fun isThrottled(context: Context): Boolean {
		val pref = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing stamp reads as 0, so the first call is never throttled.
        val lastWakeDate = pref.getLong("awake_last_wake_thirdpart_date", 0)

		val now = System.currentTimeMillis()
		// Since 10800000 ms is three hours, a clock set back below the stamp keeps returning true.
		return now - lastWakeDate < 10800000L
	}
}
