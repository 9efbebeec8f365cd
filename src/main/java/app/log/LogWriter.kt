package app.log

import app.context.AuthHelper
import app.log.format.FastDateFormat
import java.io.File
import java.util.Locale

object LogWriter {

	private var dateFormat: FastDateFormat? =
		FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)

	fun writeLog(logObj: LogPayload) {
		var file: File? = getLogDir()
		file?.let {
			val timestamp = dateFormat?.formatMillis(System.currentTimeMillis())
				?: System.currentTimeMillis().toString()
			// The file is named by the current time to the millisecond, so two writes in the same
			// millisecond overwrite one file.
			val logFile = File(it, timestamp)
			logFile.writeText(logObj.content)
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
