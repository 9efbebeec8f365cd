package dp.util;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands a result to the game: put collects values, and callback sends them with the event to the
 * game object's method as one JSON object, e.g. {"code":"0","msg":"","event":"done"}.
 */
public class UnityCallbackHelper {
    private final String gameObject;
    private final String method;
    private final Map<String, String> values = new LinkedHashMap<>();

    public UnityCallbackHelper(String gameObject, String method) {
        this.gameObject = gameObject;
        this.method = method;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void callback(String event) {
        values.put("event", event);
        UnityPlayer.UnitySendMessage(gameObject, method, new JSONObject(values).toString());
    }
}
