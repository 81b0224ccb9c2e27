/*
 * Gson envelope whose data field is a JSON array, alongside a status code and message.
 */
package com.velbetia.android.data.entity

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class BaseArrayBean(
    @SerializedName("code")
    val code: String = "0",
    @SerializedName("msg")
    val message: String,
    @SerializedName("data")
    val data: JsonArray?
) {
    /**
     * A missing or null data field yields an empty array instead.
     */
    val safeData: JsonArray
        get() = data ?: JsonArray()
}
