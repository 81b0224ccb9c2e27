/*
 * Runs the launcher intent end to end under Robolectric. The splash screen gets a transparent
 * status bar, starts MainActivity after exactly one second and finishes. MainActivity then shows
 * the preloaded WebView with its URL and settings, and a second MainActivity takes the same
 * WebView over without destroying it.
 */
package com.velbetia.android

import android.graphics.Color
import android.webkit.WebView
import android.widget.FrameLayout
import android.os.Looper
import com.velbetia.android.feature.main.MainActivity
import com.velbetia.android.feature.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** Also the README's start command: it prints the screen that the launcher intent ends on. */
    @Test
    fun launcherOpensMainShowingPreloadedWebView() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(Color.TRANSPARENT, splash.window.statusBarColor)

        // Advancing 999 ms starts nothing and 1 ms more starts MainActivity, which pins the splash
        // delay at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The intent the splash started is reused, so MainActivity opens as it would on a device.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.findViewById<FrameLayout>(R.id.fl_main_container).getChildAt(0) as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("https://www.app-portal.example/home/index.html", url)
        assertTrue(webView.settings.domStorageEnabled)
        // Both cross-access settings for file URLs must stay off.
        assertFalse(webView.settings.allowFileAccessFromFileURLs || webView.settings.allowUniversalAccessFromFileURLs)

        // A second main screen takes the shared web view over, still alive.
        val second = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The second screen holds the identical WebView instance, so the view was moved rather
        // than built again.
        assertEquals(webView, second.findViewById<FrameLayout>(R.id.fl_main_container).getChildAt(0))
        assertFalse(shadowOf(webView).wasDestroyCalled())
        println("Screen: ${main.javaClass.simpleName}, showing ${webView.javaClass.simpleName} with $url (API at ${server.url})")
    }
}
