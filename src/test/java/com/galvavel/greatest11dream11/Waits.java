/*
 * Gives the tests one polling helper, waitFor, which runs up to 200 rounds of a 50 ms sleep and a
 * main looper idle. It fails the test by assertion if the condition still does not hold, and
 * returns at once without idling if the condition is already true.
 */
package com.galvavel.greatest11dream11;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Network replies and background work arrive on other threads: runs the main looper until the
 * condition holds, for 10 s at most.
 */
final class Waits {
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
