package com.velbetia.android.data.entity

// { "token": "..." }
data class LoginResp(
        val token: String
)
