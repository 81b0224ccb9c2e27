// Stand-in for the carrier one-tap sign-in SDK (a sign-in service, not rebuilt): its result callback.
package com.mobile.auth.gatewayauth

interface TokenResultListener {
    fun onTokenSuccess(ret: String)
    fun onTokenFailed(ret: String)
}
