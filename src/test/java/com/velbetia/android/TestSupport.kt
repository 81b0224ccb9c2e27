package com.velbetia.android

import android.os.Looper
import com.velbetia.appserver.AppServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The app-server replacement that ApiClient is pointed at: touch it before ApiClient is first built. */
val server: AppServer by lazy {
    // Lazy, so the server starts once per test JVM, and the property is set before the first use
    // of the url.
    AppServer().start().also { System.setProperty("api.base.url", it.url) }
}

/** Runs the main looper until the condition holds, as network answers arrive on other threads. */
fun waitUntil(condition: () -> Boolean) {
    // Gives up after 10 s; the assertTrue after the loop then fails the test.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        // Runs the main-thread callbacks that network threads have posted.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(condition())
}
