package app.log

import app.context.DeviceIdentifiers
import java.net.URLEncoder

object EventUrlBuilder {

	/**
	 * The event's fields and the device identifiers that the SDK collected, as an URL-encoded
	 * query (k=v&...); unknown identifiers are left out.
	 */
	fun build(params: HashMap<String, String>): String? {
		val fields = LinkedHashMap<String, Any?>(params)
		fields["deviceId"] = DeviceIdentifiers.deviceId
		fields["subscriberId"] = DeviceIdentifiers.subscriberId
		fields["androidId"] = DeviceIdentifiers.androidId
		fields["appVersionCode"] = DeviceIdentifiers.appVersionCode
		fields["liteVersionCode"] = DeviceIdentifiers.liteVersionCode
		return fields.filterValues { it != null }.entries.joinToString("&") {
			it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
		}
	}
}
