/*
 * Stand-in for the ad exchange (POST .../x with an AdRequest protobuf). type=p answers an AdResponse
 * with the Wk creative the data file (see AdConfigHandler) gives for the request's adslotid;
 * type=s answers the strategy: the ad space's platforms with their unit ids and its preload image
 * URLs; type=d (the event server) keeps "<adslotid> <funId> <source>" per event, which
 * events() and a GET of this path return.
 */
package stubserver;

import com.jaltabex.ssp.openrtb.AdxRspProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdExchangeHandler implements HttpHandler {
    private static final List<String> events = new ArrayList<>();

    /** The events received so far, as "<adslotid> <funId> <source>". */
    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("GET")) {
            StubServer.reply(exchange, 200, "text/plain", String.join("\n", events()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        AdxRspProto.AdRequest request = AdxRspProto.AdRequest.parseFrom(StubServer.readBody(exchange));
        String slot = request.getAdslotidCount() > 0 ? request.getAdslotid(0) : "";
        if (query.contains("type=d")) {
            synchronized (AdExchangeHandler.class) {
                events.add(slot + " " + request.getFunId() + " " + request.getSource());
            }
            StubServer.reply(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        AdxRspProto.AdResponse.Builder response = AdxRspProto.AdResponse.newBuilder();
        try {
            JSONObject space = AdConfigHandler.adspace(slot);
            AdxRspProto.Adspace.Builder adspace = AdxRspProto.Adspace.newBuilder().setId(slot);
            if (space != null && query.contains("type=s")) {
                JSONArray platforms = space.optJSONArray("platforms");
                for (int i = 0; platforms != null && i < platforms.length(); i++) {
                    JSONObject platform = platforms.getJSONObject(i);
                    adspace.addPlatforms(AdxRspProto.Platform.newBuilder().setSource(platform.getString("source"))
                            .setAdid(platform.optString("adid")).setAdtype(platform.optString("adtype")));
                }
                JSONArray preload = space.optJSONArray("preload");
                for (int i = 0; preload != null && i < preload.length(); i++) {
                    adspace.addPreloadMaterial(preload.getString(i));
                }
                response.addAdspaces(adspace);
            } else if (space != null && space.has("creative")) {
                adspace.setAd(ad(space.getJSONObject("creative")));
                response.addAdspaces(adspace);
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        StubServer.reply(exchange, 200, "application/octet-stream", response.build().toByteArray());
    }

    /** The creative: Ad fields, with a "nativead" object whose "image" lists the image URLs. */
    private static AdxRspProto.Ad ad(JSONObject creative) throws Exception {
        AdxRspProto.Ad.Builder ad = AdxRspProto.Ad.newBuilder();
        AdConfigHandler.fill(ad, creative, "nativead");
        JSONObject json = creative.optJSONObject("nativead");
        if (json != null) {
            AdxRspProto.NativeAd.Builder nativeAd = AdxRspProto.NativeAd.newBuilder();
            AdConfigHandler.fill(nativeAd, json, "image");
            JSONArray images = json.optJSONArray("image");
            for (int i = 0; images != null && i < images.length(); i++) {
                nativeAd.addImage(AdxRspProto.Image.newBuilder().setUrl(images.getString(i)));
            }
            ad.setNativead(nativeAd);
        }
        return ad.build();
    }
}
