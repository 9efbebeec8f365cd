/*
 * Asks whether a host package is installed and what its authorization info provider answers, then
 * reports the result to an IAppStatusListener and logs a start event and a result event. Both
 * setAppStatusListener overloads run the same steps; one uses a fixed package and the other a
 * package the caller names. The steps are: log the start, check the install, read the provider's
 * MIME type through the ContentResolver, map it to a status, and pass it to notifyStatus. Every
 * path ends in notifyStatus, which calls the listener and logs the outcome.
 */
package app.auth

import android.content.Context
import android.net.Uri
import android.util.Log
import app.log.EventReporter
import com.michatapp.michat_authorization.api.IAppInfoApi
import com.michatapp.michat_authorization.api.IAppStatusListener
import com.michatapp.michat_authorization.util.Util
import org.json.JSONObject

class AppStatusApi : IAppInfoApi {

    /**
     * Status 0 means the host is not installed, and -1 means the provider answered with no type,
     * with a type other than 0 or 1, or the query failed.
     */
    override fun setAppStatusListener(context: Context, appStatusListener: IAppStatusListener) {
        val startObj = JSONObject()
        startObj.put("cpkg", context.packageName)
        startObj.put("pkg", "com.michatapp.im")
        EventReporter.reportEvent(action = "app_status_start", extra = startObj.toString())

        val installed = Util.isHostInstalled(context, "com.michatapp.im")
        if (!installed) {
            notifyStatus(appStatusListener, 0, context, "com.michatapp.im")
            return
        }

        val clientPkg = "com.michatapp.im"
        // The authority is the package name plus a fixed suffix, so each host package is reached
        // through its own provider.
        val uri = Uri.parse("content://$clientPkg.authorization.info.AppInfoComponent?from=login")
        logDebug("app info uri: $uri")


        try {
            // Only getType is called and no rows are queried, so the provider's whole answer is
            // carried in the MIME type string.
            val typeStr: String? = context.contentResolver.getType(uri)

            // A null or empty type gets the same status, -1, as a failed query.
            if (typeStr.isNullOrEmpty()) {
                logDebug("not found uri client")
                notifyStatus(appStatusListener, -1, context, clientPkg)
                return
            }

            logDebug("get type: $typeStr")
            // The provider's type 0 maps to status 1, type 1 to status 2
            when (typeStr.toInt()) {
                0 ->
                    notifyStatus(appStatusListener, 1, context, clientPkg)

                1 ->
                    notifyStatus(appStatusListener, 2, context, clientPkg)

                else ->
                    notifyStatus(appStatusListener, -1, context, clientPkg)
            }
        } catch (e: Exception) {
            // Resolver and parse errors end here as -1; if the listener itself throws inside the
            // try, it is called again here with -1.
            logDebug("startContentProvider error: ${e.message}")
            notifyStatus(appStatusListener, -1, context, clientPkg)
        }
    }

    /**
     * Same flow as the overload above, but packageName drives both the install check and the
     * provider authority.
     */
    override fun setAppStatusListener(context: Context, appStatusListener: IAppStatusListener, packageName: String) {
        val startObj = JSONObject()
        startObj.put("cpkg", context.packageName)
        startObj.put("pkg", packageName)
        EventReporter.reportEvent(action = "app_status_start", extra = startObj.toString())

        val installed = Util.isHostInstalled(context, packageName)
        if (!installed) {
            notifyStatus(appStatusListener, 0, context, packageName)
            return
        }

        val uri = Uri.parse("content://$packageName.authorization.info.AppInfoComponent?from=login")
        logDebug("app info uri: $uri")

        try {
            val typeStr: String? = context.contentResolver.getType(uri)

            if (typeStr.isNullOrEmpty()) {
                logDebug("not found uri client")
                notifyStatus(appStatusListener, -1, context, packageName)
                return
            }

            logDebug("get type: $typeStr")
            // The provider's type 0 maps to status 1, type 1 to status 2
            when (typeStr.toInt()) {
                0 ->
                    notifyStatus(appStatusListener, 1, context, packageName)

                1 ->
                    notifyStatus(appStatusListener, 2, context, packageName)

                else ->
                    notifyStatus(appStatusListener, -1, context, packageName)
            }
        } catch (e: Exception) {
            logDebug("startContentProvider error: ${e.message}")
            notifyStatus(appStatusListener, -1, context, packageName)
        }
    }

    /**
     * The listener is called before the app_status_result event is built, so an exception thrown
     * by the listener means the event is not logged.
     */
    fun notifyStatus(
        listener: IAppStatusListener,
        status: Int,
        context: Context,
        clientPkg: String
    ) {
        listener.onAppStatus(status)
        val logObj = JSONObject()
        logObj.put("statusCode", status)
        logObj.put("cpkg", context.packageName)
        logObj.put("pkg", clientPkg)
        EventReporter.reportEvent(action = "app_status_result", extra = logObj.toString())
    }

    fun logDebug(message: String) {
        // Logs only in devtest builds
        if ("googleplay" == "devtest") {
            Log.d("AppInfoApi", message)
        }
    }
}
