/*
 * Logs at debug level under one tag, and only when debug is on; String.format runs only then, so a
 * log that is turned off does no formatting.
 */
package vlad.games.vlibs.debugandroid;

import android.util.Log;

import java.util.Map;

/**
 * Debug log under a TAG; nothing is written when debug is off.
 */
public class DebugAndroid {
    private final boolean isDebug;
    private final String TAG;

    public DebugAndroid(boolean isDebug, String TAG) {
        this.isDebug = isDebug;
        this.TAG = TAG;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void write(String format, Object... args) {
        if (isDebug)
            Log.d(TAG, String.format(format, args));
    }

    public String toString(Map<?, ?> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Each pair gets a leading newline, so a map {a=1, b=2} gives "\na:1\nb:2", in the
            // map's iteration order.
            text.append('\n').append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.toString();
    }
}
