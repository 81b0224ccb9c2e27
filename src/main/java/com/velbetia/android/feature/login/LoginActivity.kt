/*
 * Shows the verification-code step of login for the phone passed in the intent, forwarding taps to
 * LoginPresenter, which owns the requests and the countdown. Opening the screen requests a code at
 * once; the presenter reports back through showCountDown, loginSuccess and loginFailed. The
 * presenter is registered as a lifecycle observer, and the login button is enabled only when the
 * input holds VCodeInputView.MAX_LEN characters.
 */
package com.velbetia.android.feature.login

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.velbetia.android.Pager
import com.velbetia.android.R
import com.velbetia.android.base.BaseActivity
import com.velbetia.android.utils.SoftKeyboardUtils
import com.velbetia.android.widget.VCodeInputView

/**
 * 登录页
 */
class LoginActivity : BaseActivity(), LoginContract.View, View.OnClickListener {
    private val mLoginPresenter: LoginContract.Presenter by lazy { LoginPresenter(this) }
    /**
     * Read lazily from the intent; it is force-unwrapped before each request, so a missing phone
     * extra throws NullPointerException.
     */
    private val mPhone: String? by lazy { intent.getStringExtra("phone") }
    private val mInvitationCode: String? by lazy { intent.getStringExtra("invitationCode") }

    private lateinit var btnLogin: Button
    private lateinit var tvReacquireCode: TextView
    private lateinit var vVerifyCodeView: VCodeInputView

    override fun getLayoutId() = R.layout.activity_login

    override fun addLifecycleObserver() {
        // The cast throws unless the presenter also implements LifecycleObserver.
        lifecycle.addObserver(mLoginPresenter as LifecycleObserver)
    }

    override fun initView() {
        val tvPhone = findViewById<TextView>(R.id.tv_login_phone)
        tvReacquireCode = findViewById(R.id.tv_login_reacquire_code)
        vVerifyCodeView = findViewById(R.id.view_login_verify_code_input)
        btnLogin = findViewById(R.id.btn_login_next)

        tvReacquireCode.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        findViewById<View>(R.id.iv_login_back).setOnClickListener(this)

        vVerifyCodeView.setVCodeInputListener(object : VCodeInputView.OnVCodeInputListener {
            override fun onInputChange(content: String) {
                // the verification code has six digits
                btnLogin.isEnabled = content.length == VCodeInputView.MAX_LEN
            }

            // A finished code submits itself by simulating a tap on the login button, which
            // reaches onClick's btn_login_next branch.
            override fun onInputComplete(code: String) {
                btnLogin.performClick()
            }
        })

        tvPhone.text = String.format(getString(R.string.login_phone), mPhone)

        // Disabled until the countdown reaches zero, so the user cannot request another code in
        // the meantime.
        tvReacquireCode.isEnabled = false
        mLoginPresenter.reacquireCode(mPhone!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_login_back -> onBackPressed()
            R.id.tv_login_reacquire_code -> {
                tvReacquireCode.isEnabled = false
                mLoginPresenter.reacquireCode(mPhone!!)
            }
            R.id.btn_login_next -> {
                SoftKeyboardUtils.hideSoft(this)
                mLoginPresenter.login(mPhone!!, vVerifyCodeView.getVCode(), mInvitationCode!!)
            }
        }
    }

    override fun showCountDown(second: Int) {
        // Zero is the last tick: reacquiring becomes possible again and the label switches from
        // the remaining seconds to the retry text.
        if (second == 0) {
            tvReacquireCode.isEnabled = true
            tvReacquireCode.setText(R.string.login_get_v_code_again)
        } else {
            tvReacquireCode.text = String.format(getString(R.string.login_count_down), second)
        }
    }

    override fun loginSuccess() {
        finish()
        Pager.toAppMain()
    }

    override fun loginFailed() {
    }

}
