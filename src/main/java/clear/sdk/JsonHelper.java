/*
 * Writes a key into a JSONObject, either directly or into a nested "ext" object, and returns a
 * boolean instead of throwing. A null target or any exception from put yields false.
 */
package clear.sdk;

import org.json.JSONObject;

public class JsonHelper {
    public static boolean putSafe(JSONObject o, String k, Object v) {
        if (o == null) {
            return false;
        }

        try {
            o.put(k, v);
            return true;
        } catch (Exception ignored) {

        }

        return false;
    }

    public static boolean putExt(JSONObject o, String k, Object v) {
        if (o == null) {
            return false;
        }

        try {
            JSONObject x;

            if (o.has("ext")) {
                // An "ext" value that is not a JSON object makes getJSONObject throw, which ends
                // in false.
                x = o.getJSONObject("ext");
            } else {
                x = new JSONObject();
                // The new "ext" object is attached to o before it is filled, so the key put into x
                // also shows up under o.
                o.put("ext", x);
            }

            return putSafe(x, k, v);
        } catch (Exception e) {

        }

        return false;
    }
}
