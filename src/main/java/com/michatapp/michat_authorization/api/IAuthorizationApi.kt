/*
 * Requests authorization for appId on context, with optional extra parameters.
 */
package com.michatapp.michat_authorization.api

import android.content.Context

interface IAuthorizationApi {

	fun auth(context: Context, appId: String, authExtraParams: Map<String, String>?)
}
