/*
 * Checks three helpers under Robolectric. ChannelUtils reads the channel from manifest metadata
 * and has a default. DeviceUtils makes a 36-character id once and keeps it in the default
 * preferences as DeviceUniqueId. SingleToast cancels the previous toast when it shows the next
 * one.
 */
package com.velbetia.android

import androidx.preference.PreferenceManager
import com.velbetia.android.utils.ChannelUtils
import com.velbetia.android.utils.DeviceUtils
import com.velbetia.android.utils.SingleToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun channelComesFromTheManifestElseXiaomi() {
        assertEquals("official", ChannelUtils.getChannel())
        // Removing the manifest metadata makes getChannel fall back to its default channel.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = null
        assertEquals("xiaomi", ChannelUtils.getChannel())
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val id = DeviceUtils.getUniqueDeviceId()
        assertEquals(36, id.length)
        // A second call returns the stored id instead of making a new one.
        assertEquals(id, DeviceUtils.getUniqueDeviceId())
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("DeviceUniqueId", null))
    }

    @Test
    fun toastShowsTextOrResourceAndReplacesTheOneBefore() {
        SingleToast.show("first")
        val first = ShadowToast.getLatestToast()
        assertEquals("first", ShadowToast.getTextOfLatestToast())
        SingleToast.show(R.string.error_network)
        assertTrue(shadowOf(first).isCancelled)
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast())
    }
}
