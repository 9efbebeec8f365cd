/*
 * Turns wake-up callbacks into analytics events, each tagged with this app's package and the other
 * package. onBeAwake logs sdk_be_awake and onAwake logs sdk_awake; the service argument is not put
 * in the event.
 */
package app.auth

import android.content.Context
import app.callback.WakeCallback
import app.log.EventReporter
import org.json.JSONObject

class WakeCallbackImpl(private val context: Context) : WakeCallback {

    override fun onBeAwake(pkg: String) {
        val logObj = JSONObject()
        logObj.put("cpkg", context.packageName)
        logObj.put("pkg", pkg)

        EventReporter.reportEvent(action = "sdk_be_awake", extra = logObj.toString())
    }

    override fun onAwake(pkg: String, service: String) {
        val logObj = JSONObject()
        logObj.put("cpkg", context.packageName)
        logObj.put("pkg", pkg)

        EventReporter.reportEvent(action = "sdk_awake", extra = logObj.toString())
    }
}
