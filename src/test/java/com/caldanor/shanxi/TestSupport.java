/*
 * Lets Robolectric tests wait for HTTP answers that are posted to the main looper. idleUntil runs
 * the queued main-looper work, polls a condition and sleeps briefly between tries.
 * idleUntilCallsEnd uses it to wait until the shared OkHttp client has no calls running.
 */
package com.caldanor.shanxi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.function.BooleanSupplier;

/** Shared by the tests: waits for the stand-in portal's answers, which land on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until {@code done} holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the first check means a condition already met by queued work passes
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the portal's answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper until no call of the app's client is under way, then once more for the last answer. */
    public static void idleUntilCallsEnd() {
        idleUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // This extra idle delivers a callback that was posted after the dispatcher already
        // reported zero running calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
