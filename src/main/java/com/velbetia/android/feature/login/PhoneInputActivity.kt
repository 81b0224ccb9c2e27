/*
 * Collects a phone number and an optional invitation code, then passes both to the login screen.
 * initView binds the views and enables the next button only while the phone field holds exactly 11
 * characters. It also routes the back icon and the button to onClick. onClick hides the keyboard
 * and checks the number with CheckUtils.checkPhone. It then either navigates with Pager.toLogin or
 * shows a phone-format error toast.
 */
package com.velbetia.android.feature.login

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velbetia.android.Pager
import com.velbetia.android.R
import com.velbetia.android.base.BaseActivity
import com.velbetia.android.utils.CheckUtils
import com.velbetia.android.utils.SingleToast
import com.velbetia.android.utils.SoftKeyboardUtils

class PhoneInputActivity : BaseActivity(), View.OnClickListener {

    private lateinit var etPhone: EditText
    private lateinit var etInvitationCode: EditText

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_input
    }

    override fun initView() {
        val btnLogin: Button = findViewById(R.id.btn_phone_input_next)
        etPhone = findViewById(R.id.et_phone_input_phone)
        etInvitationCode = findViewById(R.id.et_phone_input_code)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only the length is checked here, so ten characters keep the button disabled and
                // eleven letters would enable it; the real format check happens in onClick.
                if (s.length == 11) {
                    btnLogin.isEnabled = true
                } else {
                    btnLogin.isEnabled = false
                }
            }
        })
        findViewById<View>(R.id.iv_phone_input_back).setOnClickListener(this)
        btnLogin.setOnClickListener(this)
    }

    override fun addLifecycleObserver() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_phone_input_next -> {
                SoftKeyboardUtils.hideSoft(this)
                val tel = etPhone.text.toString()
                // An enabled button proves only the length, so the number is checked again here;
                // the invitation code is forwarded as typed, even when empty.
                if (!TextUtils.isEmpty(tel) && CheckUtils.checkPhone(tel)) {
                    Pager.toLogin(tel, etInvitationCode.text.toString())
                } else {
                    SingleToast.show(R.string.error_phone_format)
                }
            }
            R.id.iv_phone_input_back -> onBackPressed()
            else -> {}
        }
    }
}
