// Stand-in for the carrier one-tap sign-in SDK (a sign-in service, not rebuilt): the look of its login
// page, which this stand-in does not draw.
package com.mobile.auth.gatewayauth

class AuthUIConfig private constructor() {

    class Builder {
        fun setNavColor(color: Int) = this
        fun setNavText(text: String) = this
        fun setNavReturnImgPath(path: String) = this
        fun setLogBtnBackgroundPath(path: String) = this
        fun setLogoImgPath(path: String) = this
        fun setNavTextColor(color: Int) = this
        fun create() = AuthUIConfig()
    }
}
