/*
 * Logs an exception's message under the authSdk tag and returns false.
 */
package app.auth

import android.util.Log

object LogErrorHandler : (Exception) -> Boolean {

	override fun invoke(exception: Exception): Boolean {
		Log.e("authSdk", "errorMessage = ${exception.message}")
		return false
	}
}
