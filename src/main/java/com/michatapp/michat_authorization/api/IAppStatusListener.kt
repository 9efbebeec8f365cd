package com.michatapp.michat_authorization.api

/**
 * Implemented by the game: 0 not installed, 1 and 2 from the app's provider, -1 unknown.
 */
interface IAppStatusListener {

	fun onAppStatus(status: Int)
}
