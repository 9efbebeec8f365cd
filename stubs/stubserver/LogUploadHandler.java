/*
 * Stand-in for the log server's upload endpoints, /logs/v2/realtime and /logs/v2/file: reads the
 * multipart form (logType, file, isGzip), un-gzips the file part when isGzip is 1, keeps its text
 * in memory by logType and answers {"resultCode":0}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LogUploadHandler implements HttpHandler {
    /** The texts received, by logType, in arrival order. */
    public static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0];
        // ISO-8859-1 maps each byte to one char, so the parts split as text and keep their bytes.
        String body = new String(StubServer.readBody(exchange), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find() && part.endsWith("\r\n")) {
                fields.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        byte[] file = fields.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
        if ("1".equals(fields.get("isGzip"))) {
            file = new GZIPInputStream(new ByteArrayInputStream(file)).readAllBytes();
        }
        RECEIVED.computeIfAbsent(fields.get("logType"), k -> new CopyOnWriteArrayList<>())
                .add(new String(file, StandardCharsets.UTF_8));
        StubServer.reply(exchange, 200, "application/json",
                "{\"resultCode\":0}".getBytes(StandardCharsets.UTF_8));
    }
}
