/*
 * Runs one-tap phone login through the PhoneNumberAuthHelper SDK and hands the resulting token to
 * the presenter. initView builds the helper with a token listener, configures its login page and
 * wires the back and next buttons. It also asks for READ_PHONE_STATE 800 ms later. Tapping next
 * requests a token, and the result comes back through the listener. On success the presenter logs
 * in with the server and calls loginSuccess or loginFailed. On failure the SDK result code decides
 * whether to show a toast and whether to fall back to the phone-input screen.
 */
package com.velbetia.android.feature.login

import android.Manifest
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.alibaba.fastjson.JSON
import com.velbetia.android.Pager
import com.velbetia.android.R
import com.velbetia.android.base.BaseActivity
import com.velbetia.android.utils.SingleToast
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

class FastLoginActivity : BaseActivity(), FastLoginContract.View, View.OnClickListener {

    private val mFastLoginPresenter: FastLoginContract.Presenter by lazy { FastLoginPresenter(this) }

    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_fast_login
    }

    /**
     * mPhoneNumberAuthHelper is lateinit and assigned only in initView, so initView must have run
     * before destruction or the call below throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPhoneNumberAuthHelper.onDestroy()
    }

    override fun addLifecycleObserver() {
        lifecycle.addObserver(mFastLoginPresenter as LifecycleObserver)
    }

    override fun initView() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenFailed(ret: String) {
                // Switches to the main thread before touching the login page or starting
                // activities. For example, a CANCEL code shows no toast and keeps this screen.
                // SWITCH_LOGIN_WAY shows no toast but goes to phone input, and an unparsable
                // result shows the toast and goes to phone input.
                runOnUiThread {
                    mPhoneNumberAuthHelper.quitLoginPage()
                    mPhoneNumberAuthHelper.hideLoginLoading()

                    if (shouldShowFailedToast(ret)) {
                        SingleToast.show(R.string.fast_login_fail)
                    }
                    if (!shouldStayHere(ret)) {
                        Pager.toPhoneInput()
                        finish()
                    }
                }

            }

            override fun onTokenSuccess(ret: String) {
                val tokenRet = JSON.parseObject(ret, TokenRet::class.java)
                // For this code the listener returns without closing the login page or starting a
                // login.
                if ("600001" == tokenRet.code) {
                    return
                }
                runOnUiThread {
                    mPhoneNumberAuthHelper.quitLoginPage()
                    mPhoneNumberAuthHelper.hideLoginLoading()
                }
                // Called outside runOnUiThread, on whichever thread delivered the callback.
                mFastLoginPresenter.fastLogin(tokenRet.token)
            }

        })


        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
        mPhoneNumberAuthHelper.setAuthUIConfig(AuthUIConfig.Builder()
                .setNavColor(ContextCompat.getColor(this, R.color.white))
                .setNavText(getString(R.string.fast_login_next))
                .setNavReturnImgPath("ic_back")
                .setLogBtnBackgroundPath("bg_btn_common")
                .setLogoImgPath("ic_launcher")
                .setNavTextColor(ContextCompat.getColor(this, R.color.black33))
                .create())

        findViewById<View>(R.id.iv_fast_login_back).setOnClickListener(this)
        findViewById<View>(R.id.btn_fast_login_next).setOnClickListener(this)

        findViewById<View>(R.id.btn_fast_login_next).postDelayed({
            requestPermissionCompat(0, Manifest.permission.READ_PHONE_STATE)
        }, 800L)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_fast_login_back -> onBackPressed()
            R.id.btn_fast_login_next -> mPhoneNumberAuthHelper.getLoginToken(this, 5000)
        }
    }


    override fun loginSuccess() {
        // 登录成功
        finish()
        Pager.toAppMain()
    }

    override fun loginFailed() {
        // 登录失败
        Pager.toPhoneInput()
        finish()
    }

    /**
     * Returns false only for SWITCH_LOGIN_WAY or CANCEL; a null parse result or any exception
     * falls through to true.
     */
    internal fun shouldShowFailedToast(result: String?): Boolean {
        try {
            val tokenRet = JSON.parseObject(result, TokenRet::class.java)
            if (SdkResponseCode.SWITCH_LOGIN_WAY == tokenRet?.code || SdkResponseCode.CANCEL == tokenRet?.code) {
                return false
            }
        } catch (e: Exception) {
        }

        return true
    }

    internal fun shouldStayHere(result: String?): Boolean {
        try {
            val tokenRet = JSON.parseObject(result, TokenRet::class.java)
            if (SdkResponseCode.CANCEL == tokenRet?.code) {
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }
}
