/*
 * Writes info-level Android log lines under one fixed tag, only while the static switch is on; it
 * starts off.
 */
package app.util.logging.new_;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog2 {

    public static boolean enabled = false;


    public static void log(String message) {
        if(enabled) {
            // Null or empty messages are dropped without logging.
            if(TextUtils.isEmpty(message))
                return;

            Log.i("whand", message);
        }
    }
}
