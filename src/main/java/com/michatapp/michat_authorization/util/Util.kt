package com.michatapp.michat_authorization.util

import android.content.Context
import android.content.pm.PackageManager

object Util {

	fun isHostInstalled(context: Context, pkg: String): Boolean {
		return try {
			context.packageManager.getPackageInfo(pkg, 0)
			true
		} catch (e: PackageManager.NameNotFoundException) {
			false
		}
	}

	/**
	 * Runs block; an exception goes to onError, whose answer is returned (null without one).
	 */
	fun <T> invokeCatchException(block: () -> T, onError: ((Exception) -> T?)? = null): T? {
		return try {
			block()
		} catch (e: Exception) {
			onError?.invoke(e)
		}
	}
}
