package com.velbetia.android.data.entity

import com.google.gson.annotations.SerializedName

// { "id": 1, "appVersion": "string", "appDownloadUrl": "string", "forceFlag": 1, "detail": "string" }
data class VersionInfo(
    val id: Int,
    val appVersion: String,
    @SerializedName("appDownloadUrl")
    val downloadUrl: String,
    val forceFlag: Int,
    val detail: String
)
