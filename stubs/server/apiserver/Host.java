// The host's part of a run under Robolectric, for tests and the start: runs the app's main looper
// while the app waits on the API server's replacement or its own background work.
package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!run(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in ten seconds");
            }
        }
    }

    /** Runs the main looper for the given time of the real clock. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(() -> false);
        }
    }

    private static boolean run(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (condition.getAsBoolean()) {
            return true;
        }
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
