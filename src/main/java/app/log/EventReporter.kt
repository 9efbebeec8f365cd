package app.log

import android.util.Log
import java.util.concurrent.Executors

object EventReporter {

	private val executor by lazy { Executors.newCachedThreadPool() }

	/**
	 * Only action is required; result is sent under the key stt, and null extra or result is left
	 * out.
	 */
	fun reportEvent(action: String, extra: String? = null, result: String? = null) {
		// Logs only in devtest builds
		if ("googleplay" == "devtest") {
			Log.i(
				"onEvent",
				"component:game_center action:$action result:$result extra:$extra"
			)
		}

		val paramMapBuilder = HashMap<String, String>()
		paramMapBuilder.put("comp", "game_center")
		paramMapBuilder.put("action", action)
		result?.let {
			paramMapBuilder.put("stt", it)
		}
		extra?.let {
			paramMapBuilder.put("extra", it)
		}

		val eventUrl = EventUrlBuilder.build(paramMapBuilder)
		// Nothing is uploaded when no URL is built; uploads run on a cached thread pool, off the
		// caller's thread.
		eventUrl?.let {
			val logObj = LogPayload(5 * 1000, eventUrl)
			executor.submit(LogUploadTask(logObj))
		}
	}
}
