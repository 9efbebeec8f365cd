package com.michatapp.michat_authorization.awake.model

/**
 * A wake-up target: the action that the app's component answers, and the app's package.
 */
class ActionInfo(val action: String, val pkg: String)
