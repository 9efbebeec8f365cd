/*
 * Stand-in for the reward-verification server (POST to the config's incentive_verify_url). It can't
 * read the signed user id and token, so it grants every reward: {"code":"0000"}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RewardVerifyHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.readBody(exchange);
        StubServer.reply(exchange, 200, "application/json", "{\"code\":\"0000\"}".getBytes(StandardCharsets.UTF_8));
    }
}
