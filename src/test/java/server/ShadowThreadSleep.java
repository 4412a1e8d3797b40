package server;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as a device runs it off the main thread: the thread waits. Robolectric's only
 * moves its clock on, so the app's chat connect thread (ChannelManager2's, a 2 s tick) would spin,
 * dropping its own connection every tenth tick and pushing the main looper's time on. On the main
 * thread the clock moves as before.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        long end = System.currentTimeMillis() + ms;
        boolean interrupted = false;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
