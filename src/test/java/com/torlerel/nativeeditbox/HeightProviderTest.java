/*
 * Checks, under Robolectric, that the provider shows itself only after the main looper runs,
 * reports keyboard and screen height through its listener when the display height changes, follows
 * a switch to landscape, and stops reporting after release. Each listener call is stored as a
 * two-element array of keyboard height then screen height, and each test reads the last one.
 */
package com.torlerel.nativeeditbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeightProviderTest {
    /**
     * Filled in call order by the listener, so the last entry is the newest report; a fresh test
     * instance starts it empty.
     */
    private final List<int[]> reports = new ArrayList<>();
    private HeightProvider provider;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new HeightProvider(activity)
                .setHeightListener((keyboardHeight, screenHeight) ->
                        reports.add(new int[]{keyboardHeight, screenHeight}));
    }

    // Stands in for the soft keyboard: a lower display shrinks the popup's visible frame.
    private void setDisplayHeight(int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        provider.getContentView().requestLayout();
        // Running the queued layout pass is what makes the listener fire before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int[] lastReport() {
        return reports.get(reports.size() - 1);
    }

    @Test
    public void initShowsPopupOnceDecorViewRunsItsQueue() {
        // init alone does not show the popup; the show waits on the main looper queue.
        provider.init();
        assertFalse(provider.isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(provider.isShowing());
        assertEquals(0, provider.getWidth());
    }

    @Test
    public void reportsKeyboardHeightOnOpenAndZeroOnClose() {
        provider.init();
        shadowOf(Looper.getMainLooper()).idle();

        // Lowering the display from 470 to 300 is reported as a keyboard of 470 minus 300, that is
        // 170, with screen height still 470.
        setDisplayHeight(300);
        assertEquals(170, lastReport()[0]);
        assertEquals(470, lastReport()[1]);

        setDisplayHeight(470);
        assertEquals(0, lastReport()[0]);
        assertEquals(470, lastReport()[1]);
    }

    @Test
    public void rotationTakesTheNewOrientationsFullHeight() {
        provider.init();
        shadowOf(Looper.getMainLooper()).idle();

        // In landscape the full height becomes 320, and a keyboard height of 0 shows that 320 is
        // taken as the new baseline rather than read as a 150-pixel drop from 470.
        RuntimeEnvironment.setQualifiers("+land");
        provider.getContentView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lastReport()[0]);
        assertEquals(320, lastReport()[1]);
    }

    @Test
    public void releaseDismissesAndStopsReports() {
        provider.init();
        shadowOf(Looper.getMainLooper()).idle();

        provider.release();
        assertFalse(provider.isShowing());

        reports.clear();
        setDisplayHeight(300);
        assertTrue(reports.isEmpty());

        // A second release runs without error and leaves the popup hidden.
        provider.release();
        assertFalse(provider.isShowing());
    }
}
