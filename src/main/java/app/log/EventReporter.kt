/*
 * Reports analytics events. The fixed component name, the action, and any non-null result and
 * extra are put into a parameter map, and a URL is built from it. An upload task is submitted to a
 * lazily created cached thread pool only when a URL is built.
 */
package app.log

import android.util.Log
import java.util.concurrent.Executors

object EventReporter {

	private val executor by lazy { Executors.newCachedThreadPool() }

	fun reportEvent(action: String, extra: String? = null, result: String? = null) {
		// Logs only in devtest builds
		if ("googleplay" == "devtest") {
			Log.i(
				"onEvent",
				"component:game_center action:$action result:$result extra:$extra"
			)
		}

		val params = HashMap<String, String>()
		params.put("comp", "game_center")
		params.put("action", action)
		result?.let {
			params.put("stt", it)
		}
		extra?.let {
			params.put("extra", it)
		}

		val eventUrl = EventUrlBuilder.build(params)
		eventUrl?.let {
			val payload = LogPayload(5 * 1000, eventUrl)
			executor.submit(LogUploadTask(payload))
		}
	}
}
