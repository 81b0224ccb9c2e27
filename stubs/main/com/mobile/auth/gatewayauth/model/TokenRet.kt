// Stand-in for the carrier one-tap sign-in SDK (a sign-in service, not rebuilt): its JSON result.
package com.mobile.auth.gatewayauth.model

class TokenRet {
    var code: String = ""
    var msg: String = ""
    var token: String = ""
}
