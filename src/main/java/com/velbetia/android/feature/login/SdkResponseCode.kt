/*
 * Holds the string codes an SDK returns for cancelling and for switching the login method.
 */
package com.velbetia.android.feature.login

/**
 * SDK 返回的Code码
 */
class SdkResponseCode {
    companion object {
        const val CANCEL = "700000"
        const val SWITCH_LOGIN_WAY = "700001"
    }
}
