// Stand-in for the carrier one-tap sign-in SDK (a sign-in service, not rebuilt). Like the real service
// it decides from the device: a token only with READ_PHONE_STATE granted and a ready SIM that has a
// line-1 number. The token carries that number (Base64) for the app-server replacement in stubs/server.
package com.mobile.auth.gatewayauth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.model.TokenRet
import java.util.Base64
import java.util.UUID

class PhoneNumberAuthHelper private constructor(private val listener: TokenResultListener) {

    companion object {
        fun getInstance(context: Context, listener: TokenResultListener) = PhoneNumberAuthHelper(listener)
    }

    fun setAuthSDKInfo(secret: String) {}

    fun setAuthUIConfig(config: AuthUIConfig) {}

    /**
     * The timeout is ignored here; the real SDK gives up after that many milliseconds.
     */
    fun getLoginToken(context: Context, timeout: Int) {
        val telephony = context.getSystemService(TelephonyManager::class.java)
        val granted = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
        val number = if (granted && telephony.simState == TelephonyManager.SIM_STATE_READY) telephony.line1Number else null
        if (number.isNullOrEmpty()) {
            listener.onTokenFailed(result("600008", "no ready SIM with a number, or READ_PHONE_STATE denied", ""))
            return
        }
        listener.onTokenSuccess(result("600001", "login page shown", ""))
        val token = Base64.getEncoder().encodeToString("$number:${UUID.randomUUID()}".toByteArray())
        listener.onTokenSuccess(result("600000", "token ok", token))
    }

    fun quitLoginPage() {}

    fun hideLoginLoading() {}

    fun onDestroy() {}

    private fun result(code: String, msg: String, token: String) =
        JSON.toJSONString(TokenRet().also { it.code = code; it.msg = msg; it.token = token })
}
