// Stand-in for Firebase Messaging's push message (minified b.d.b.h.b_2): wraps the delivered
// extras. "from" is the sender; every other entry is data; "notification_body", when present,
// is also the body of the message's notification.
package b.d.b.h;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {

    /** The message as delivered. */
    public Bundle a_5;

    public b_2(Bundle message) {
        a_5 = message;
    }

    /**
     * The data entries: every key but "from", with its value as delivered (a caller that casts a
     * value to String fails on a value of another type).
     */
    @SuppressWarnings("deprecation")
    public Map<String, Object> d() {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : a_5.keySet()) {
            // Only "from" is left out here; the real message also drops reserved keys such as
            // those starting with "google.".
            if (!key.equals("from")) {
                data.put(key, a_5.get(key));
            }
        }
        return data;
    }

    /** The notification part, or null when the message carries no notification body. */
    public a_2 e() {
        String body = a_5.getString("notification_body");
        return body == null ? null : new a_2(body);
    }

    /** A message's notification. */
    public static class a_2 {
        /** The notification's body text. */
        public final String a;

        a_2(String body) {
            a = body;
        }
    }
}
