package com.torlerel.nativeeditbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Example host of the library, run with mvn -q test -Dtest=Example. Robolectric has no soft
 * keyboard: setting the default display's height lower stands in for opening it, setting it back
 * for closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeightProvider provider = new HeightProvider(activity)
                .setHeightListener((keyboardHeight, screenHeight) ->
                        System.out.println(keyboardHeight + " " + screenHeight))
                .init();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("keyboard open:");
        keyboard(provider, 300);
        System.out.println("keyboard closed:");
        keyboard(provider, 470);

        provider.release();
    }

    private static void keyboard(HeightProvider provider, int displayHeight) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(displayHeight);
        provider.getContentView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
