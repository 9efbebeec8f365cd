package com.michatapp.michat_authorization.factory

import android.content.Context
import app.auth.AppStatusApi
import app.auth.AuthApi
import app.auth.WakeCallbackImpl
import app.auth.WakeThrottle
import app.auth.WakeupRunnable
import app.context.AuthHelper
import com.michatapp.michat_authorization.api.IAppInfoApi
import com.michatapp.michat_authorization.api.IAuthorizationApi
import com.michatapp.michat_authorization.awake.SDKThirdPartAwakeComponent

object ApiFactory {

	private val authApi = AuthApi()
	private val appInfoApi = AppStatusApi()

	/**
	 * Keeps the application context for the SDK's events, registers the wake-up callback and
	 * wakes the sign-in apps on a background thread.
	 */
	@JvmStatic
	fun init(context: Context) {
		AuthHelper.collectDeviceInfo(context)
		val appContext = context.applicationContext
		SDKThirdPartAwakeComponent.callback = WakeCallbackImpl(appContext)
		Thread(WakeupRunnable(WakeThrottle(), appContext)).start()
	}

	@JvmStatic
	fun getAuthApi(): IAuthorizationApi = authApi

	@JvmStatic
	fun getAppInfoApi(): IAppInfoApi = appInfoApi
}
