/*
 * Holds device identifiers and app version codes in shared mutable fields that collectIds and
 * AuthHelper.collectDeviceInfo fill. Readers see null or 0 until those calls have run.
 */
package app.context

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

object DeviceIdentifiers {
    @JvmField
    var deviceId: String? = null
    @JvmField
    var subscriberId: String? = null
    @JvmField
    var androidId: String? = null
    @JvmField
    var appVersionCode = 0
    @JvmField
    var liteVersionCode = 0

    @JvmStatic
    fun collectIds(context: Context) {
        // The as? cast gives null instead of throwing when the service is not a TelephonyManager,
        // and the telephony fields then stay null.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephonyManager != null) {
            // Both reads share one try, so a SecurityException on deviceId also leaves
            // subscriberId unset. NoSuchMethodError covers a runtime where these getters are
            // absent.
            try {
                deviceId = telephonyManager.deviceId
                subscriberId = telephonyManager.getSubscriberId()
            } catch (ignored: SecurityException) {
                // identifiers not readable without the phone permission
            } catch (ignored: NoSuchMethodError) {
            }
        }
        // The Android ID is read in its own try, so it is still collected when the telephony reads
        // fail.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
