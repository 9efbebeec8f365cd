/*
 * Stand-in for the ad SDK's config server (GET .../adconf): answers an AdSourceConfig protobuf built
 * from the data file stubs/ad-spaces.json (or the file the system property "stubs.ads" names). Each
 * ad space's keys other than adspaceid, platforms, creative and preload are Config fields by their
 * proto names; modify_time is the file's modification time, so it changes when the file does.
 */
package stubserver;

import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class AdConfigHandler implements HttpHandler {
    /** The config requests answered so far, and the query of the last one. */
    public static final AtomicInteger requests = new AtomicInteger();
    public static volatile String lastQuery;

    static File file() {
        return new File(System.getProperty("stubs.ads", "stubs/ad-spaces.json"));
    }

    /** The data file, read anew on every request. */
    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
    }

    /** The ad space the data file gives for an id, or null. */
    static JSONObject adspace(String id) throws Exception {
        JSONArray spaces = data().optJSONArray("adspaces");
        for (int i = 0; spaces != null && i < spaces.length(); i++) {
            if (spaces.getJSONObject(i).optString("adspaceid").equals(id)) {
                return spaces.getJSONObject(i);
            }
        }
        return null;
    }

    /** Sets each key of json but those skipped on a protobuf builder: setX for a string, addX for each item of a list. */
    static void fill(Object builder, JSONObject json, String... skipped) throws Exception {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (java.util.Arrays.asList(skipped).contains(key)) {
                continue;
            }
            StringBuilder name = new StringBuilder();
            for (String part : key.split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    builder.getClass().getMethod("add" + name, String.class).invoke(builder, ((JSONArray) value).getString(i));
                }
            } else {
                builder.getClass().getMethod("set" + name, String.class).invoke(builder, value.toString());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        requests.incrementAndGet();
        AdSourceConfig.Builder config = AdSourceConfig.newBuilder();
        try {
            JSONObject data = data();
            config.setReqInterval(data.optString("req_interval")).setIncentiveVerifyUrl(data.optString("incentive_verify_url"));
            JSONArray spaces = data.optJSONArray("adspaces");
            for (int i = 0; spaces != null && i < spaces.length(); i++) {
                JSONObject space = spaces.getJSONObject(i);
                AdSourceConfig.Config.Builder item = AdSourceConfig.Config.newBuilder()
                        .setAdspaceid(space.getString("adspaceid"))
                        .setModifyTime(String.valueOf(file().lastModified()));
                JSONArray platforms = space.optJSONArray("platforms");
                for (int j = 0; platforms != null && j < platforms.length(); j++) {
                    JSONObject platform = platforms.getJSONObject(j);
                    item.addPlatforms(AdSourceConfig.Config.Platform.newBuilder()
                            .setSource(platform.getString("source")).setAdtype(platform.optString("adtype")));
                }
                fill(item, space, "adspaceid", "platforms", "creative", "preload");
                config.addConfigs(item);
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        StubServer.reply(exchange, 200, "application/octet-stream", config.build().toByteArray());
    }
}
