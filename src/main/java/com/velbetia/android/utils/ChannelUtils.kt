/*
 * Reads the distribution channel from the "CHANNEL" meta-data entry in the app's manifest. When
 * that entry can't be read, it falls back to a fixed default name.
 */
package com.velbetia.android.utils

import android.content.pm.PackageManager
import com.velbetia.android.App

class ChannelUtils {

    companion object {

        fun getChannel(): String {

            val context = App.instance

            var channel: String? = null

            try {
                val pm = context.packageManager
                if (pm != null) {
                    val appMetaData =
                        pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                    if (appMetaData != null) {
                        channel = appMetaData.getString("CHANNEL")
                    }
                }

            } catch (ignored: PackageManager.NameNotFoundException) {
            }

            // Channel is null here when there is no meta-data bundle, when the key is missing, or
            // when the package lookup failed.
            return channel ?: "xiaomi"
        }
    }
}
