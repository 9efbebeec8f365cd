/*
 * Callback interface for wake-up events, each naming the other package involved.
 */
package app.callback

interface WakeCallback {

	fun onBeAwake(pkg: String)

	fun onAwake(pkg: String, service: String)

}
