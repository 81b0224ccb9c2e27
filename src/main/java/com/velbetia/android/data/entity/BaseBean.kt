/*
 * Gson envelope whose data field is a JSON object, alongside a status code and message.
 */
package com.velbetia.android.data.entity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class BaseBean(
    @SerializedName("code")
    val code: String = "0",
    @SerializedName("msg")
    val message: String,
    @SerializedName("data")
    val data: JsonObject?
) {
    /**
     * A missing or null data field yields an empty object instead.
     */
    val safeData: JsonObject
        get() = data ?: JsonObject()
}
