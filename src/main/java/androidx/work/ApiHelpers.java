/*
 * Each method hands its arguments unchanged to one framework constructor or ViewPager2 method and
 * returns its result; no state is shared between calls.
 */
package androidx.work;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Static wrappers around framework constructors and methods.
 */
public final class ApiHelpers {
    // Intentionally empty.
    public static void noOp() {
    }

    /**
     * A flag such as FLAG_NOTIFY_FOR_DESCENDANTS also matches changes beneath the uri.
     */
    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flag) {
        return new JobInfo.TriggerContentUri(uri, flag);
    }

    // Intentionally empty.
    public static void noOp2() {
    }

    /**
     * Each call yields a new builder, so settings never carry over between calls.
     */
    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static void saveAttributeDataForStyleable(ViewPager2 view, Context context, int[] attrs, AttributeSet attrsSet,
            TypedArray array, int a, int b) {
        // The two ints reach the view as default style attribute and default style resource, in
        // that order.
        view.saveAttributeDataForStyleable(
                context, attrs, attrsSet, array, a, b);
    }

    public static WebMessage newWebMessage(String message, WebMessagePort[] ports) {
        return new WebMessage(message, ports);
    }
}
