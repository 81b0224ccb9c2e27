/*
 * Declares the login view and presenter contract; TIME_LIMIT is the countdown length in seconds,
 * which the presenter counts down from and reports through showCountDown.
 */
package com.velbetia.android.feature.login

import com.velbetia.android.base.IBasePresenter
import com.velbetia.android.base.IBaseView

interface LoginContract {
    companion object {
        const val TIME_LIMIT = 60
    }

    interface View : IBaseView {
        fun showCountDown(second: Int)
        fun loginFailed()
        fun loginSuccess()
    }

    interface Presenter : IBasePresenter<View> {
        fun reacquireCode(phone: String)
        fun login(phone: String, code: String, invitationCode: String)
    }
}
