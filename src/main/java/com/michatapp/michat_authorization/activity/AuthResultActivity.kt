package com.michatapp.michat_authorization.activity

import android.app.Activity
import android.os.Bundle
import com.michatapp.michat_authorization.bean.AuthResult
import dp.util.UnityCallbackHelper

/**
 * Hands the AuthResult in the extra "authResultBundle" to the game's callback as code and msg,
 * then closes.
 */
class AuthResultActivity : Activity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = intent.getBundleExtra("authResultBundle")
		bundle?.classLoader = AuthResult::class.java.classLoader
		val result = bundle?.getParcelable<AuthResult>("authResult")
		val callback = miChatAuthCB
		if (result != null && callback != null) {
			callback.put("code", result.code.toString())
			callback.put("msg", result.msg)
			callback.callback("done")
		}
		finish()
	}

	companion object {
		@JvmField
		var miChatAuthCB: UnityCallbackHelper? = null
	}
}
