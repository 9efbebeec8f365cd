/*
 * Registers a listener for an app's install status. One overload names the package and the other
 * does not.
 */
package com.michatapp.michat_authorization.api

import android.content.Context

interface IAppInfoApi {

	fun setAppStatusListener(context: Context, appStatusListener: IAppStatusListener)

	fun setAppStatusListener(context: Context, appStatusListener: IAppStatusListener, packageName: String)
}
