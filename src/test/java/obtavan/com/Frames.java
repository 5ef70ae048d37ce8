package obtavan.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/** Moves the main looper frame by frame: the slideshow never ends, so the looper is never idle. */
final class Frames {
    private Frames() {}

    /**
     * Runs whole frames, so the time is rounded up: two and a half frames' worth runs three.
     */
    static void runFor(Duration time) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (Duration passed = Duration.ZERO; passed.compareTo(time) < 0; passed = passed.plus(frame)) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    /** Runs frames until done holds; what another thread posts lands between them. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A 20 s wall-clock cap turns a stuck download into a failure instead of a hang.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            runFor(ShadowChoreographer.getFrameDelay());
            // Gives other threads a moment to post before the next frame.
            Thread.sleep(2);
        }
    }
}
