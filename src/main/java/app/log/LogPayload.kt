package app.log

/**
 * One event text: uploaded as data, or stored while offline.
 */
class LogPayload(@JvmField val logType: Int, @JvmField val data: String)
