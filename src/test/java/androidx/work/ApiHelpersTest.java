/*
 * Checks under Robolectric that the ApiHelpers wrappers return framework objects holding what they
 * were given: a job trigger URI with its flag, a tracing config builder that builds, a web message
 * with its data and ports, and attribute source data saved onto a view. The single test makes
 * these calls in that order against the Robolectric application.
 */
package androidx.work;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.View;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiHelpersTest {
    @Test
    public void wrappersGiveFrameworkObjectsCarryingWhatTheyWereGiven() {
        Uri uri = Uri.parse("content://media");
        JobInfo.TriggerContentUri trigger = ApiHelpers.newTriggerContentUri(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        assertEquals(uri, trigger.getUri());
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

        assertNotNull(ApiHelpers.newTracingConfigBuilder().build());

        WebMessagePort[] ports = new WebMessagePort[0];
        assertEquals("hello", ApiHelpers.newWebMessage("hello", ports).getData());
        assertArrayEquals(ports, ApiHelpers.newWebMessage("hello", ports).getPorts());

        Context context = RuntimeEnvironment.getApplication();
        ViewPager2 view = new ViewPager2(context);
        int[] attrs = {android.R.attr.textAppearance};
        TypedArray array = context.obtainStyledAttributes(null, attrs, 0, android.R.style.Widget_TextView);
        // The View method saves attribute source data only while this static debug switch is on;
        // without it the map checked last would stay empty.
        View.sDebugViewAttributes = true;

        ApiHelpers.saveAttributeDataForStyleable(view, context, attrs, null, array, 0, android.R.style.Widget_TextView);

        assertTrue(view.getAttributeSourceResourceMap().containsKey(android.R.attr.textAppearance));
    }
}
