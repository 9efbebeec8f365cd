package app.log

/**
 * One event text: uploaded as data, or stored as content while offline.
 */
class LogPayload(@JvmField val logType: Int, @JvmField val data: String) {
	val content get() = data
}
