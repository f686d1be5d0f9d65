/*
 * The stand-in backend's memory: what the app has told it since it started.
 */
package backend;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Each key the backend gave out, with the user it belongs to ("" for nobody yet). */
    private final Map<String, String> keys = new HashMap<>();

    /** A new key; it stays with the user that the old key belonged to. */
    Map<String, String> issueKey(String userId, String oldKey) {
        String key = UUID.randomUUID().toString().replace("-", "");
        String owner = keys.get(oldKey);
        keys.put(key, owner != null && owner.equals(userId) ? owner : "");
        return Collections.singletonMap("key", key);
    }

    public boolean knowsKey(String key) {
        return keys.containsKey(key);
    }
}
