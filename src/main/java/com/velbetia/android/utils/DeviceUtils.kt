/*
 * Makes a random UUID on the first call and keeps it in default shared preferences, so later calls
 * return the same id.
 */
package com.velbetia.android.utils

import androidx.preference.PreferenceManager
import com.velbetia.android.App
import java.util.UUID

class DeviceUtils {

    companion object {

        fun getUniqueDeviceId(): String {

            var uuid: String? =
                PreferenceManager.getDefaultSharedPreferences(App.instance)
                    .getString("DeviceUniqueId", "")

            // The lookup default is empty, so an empty string means no id has been saved yet.
            if (uuid == null || uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString()
                PreferenceManager.getDefaultSharedPreferences(App.instance)
                    .edit()
                    .putString("DeviceUniqueId", uuid)
                    .apply()
            }

            return uuid
        }
    }

}
