package app.context

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatus {

	/**
	 * True when the SDK's context reports a connected network; false before it has a context.
	 */
	@JvmStatic
	fun isAvailable(): Boolean {
		val manager = AuthHelper.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		return manager?.activeNetworkInfo?.isConnected == true
	}
}
