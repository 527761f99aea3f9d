/*
 * Runs ExampleActivity's lifecycle under Robolectric and checks that, once the first slot has
 * failed, showing the container displays the second slot in the ad mode the consent chose.
 */
package vlad.games.vlibs.example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void gameShowsTheSecondSlotInTheConsentsAdMode() {
        // Echoes the debug log to standard output, so the slots' messages show in the test run.
        ShadowLog.stream = System.out;
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.ads.show(() -> System.out.println("the game goes on")));
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.first.shown);
        assertTrue(activity.second.shown);
        assertEquals(activity.consent.isNpa(), activity.second.isNpa());
    }
}
