package app.log

import app.context.AuthHelper
import app.log.format.FastDateFormat
import java.io.File
import java.util.Locale

object LogWriter {

	private var dateFormat: FastDateFormat? =
		FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)

	fun writeLog(payload: LogPayload) {
		var file: File? = getLogDir()
		file?.let {
			val timestamp = dateFormat?.formatMillis(System.currentTimeMillis())
				?: System.currentTimeMillis().toString()
			// The file is named by the current time to the millisecond; a write in a millisecond
			// whose name is taken adds a counter, so no write overwrites another.
			var logFile = File(it, timestamp)
			var count = 0
			while (!logFile.createNewFile()) logFile = File(it, "$timestamp-${++count}")
			logFile.writeText(payload.data)
		}
	}

	/**
	 * Returns null when there is no app context or no external files directory.
	 */
	fun getLogDir(): File? {
		var file: File? = null
		AuthHelper.appContext?.getExternalFilesDir(null)?.absolutePath?.let { basePath ->
			file = File(basePath + File.separator + "HostAppSdkLog")
			if (file?.exists() == false) {
				file?.mkdirs()
			}
		}

		return file
	}
}
