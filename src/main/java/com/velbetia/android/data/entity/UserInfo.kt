package com.velbetia.android.data.entity

// { "id": "...", "phone": "..." }
data class UserInfo(
        val id: String,
        val phone: String
)
