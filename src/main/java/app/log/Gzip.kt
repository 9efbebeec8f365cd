/*
 * Compresses a whole byte array in memory into one gzip stream.
 */
package app.log

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object Gzip {

	@JvmStatic
	fun compress(data: ByteArray): ByteArray {
		val out = ByteArrayOutputStream()
		// use closes the gzip stream, which writes its trailer before the buffer's bytes are read.
		GZIPOutputStream(out).use { it.write(data) }
		return out.toByteArray()
	}
}
