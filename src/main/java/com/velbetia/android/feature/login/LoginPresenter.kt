/*
 * Runs the login screen's network work in coroutines and reports results back to the view.
 * reacquireCode restarts a per-second countdown and requests a registration verification code.
 * login sends phone and code, stores the returned token in CoreData and calls loginSuccess, while
 * any thrown error goes to RemoteErrorHandler and then loginFailed.
 */
package com.velbetia.android.feature.login

import android.util.ArrayMap
import com.velbetia.android.CoreData
import com.velbetia.android.base.BasePresenter
import com.velbetia.android.data.remote.ApiClient
import com.velbetia.android.data.remote.RemoteErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginPresenter(view: LoginContract.View) : BasePresenter<LoginContract.View>(view), LoginContract.Presenter {
    private var mCountDownJob: Job? = null

    override fun reacquireCode(phone: String) {
        reacquireCodeCountDown()
        launch {
            ArrayMap<String, String>().apply {
                this["phone"] = phone
                this["type"] = "registration"
            }.run { ApiClient.apiService.getVerifyCode(this) }
        }
    }

    override fun login(phone: String, code: String, invitationCode: String) {
        // Because this handler catches the request's exceptions, loginSuccess runs only when login
        // returns without throwing.
        launch(CoroutineExceptionHandler { _, throwable ->
            RemoteErrorHandler.handleError(throwable)
            mView?.loginFailed()
        }) {
            ArrayMap<String, String>().apply {
                this["phone"] = phone
                this["code"] = code
            }.run {
                val respLogin = ApiClient.apiService.login(this)
                CoreData.INSTANCE.token = respLogin.token
                mView?.loginSuccess()
            }
        }
    }

    private fun reacquireCodeCountDown() {
        // Cancelling a countdown that is still running stops two loops from writing interleaved
        // values to the view.
        mCountDownJob?.run {
            if (this.isActive) {
                this.cancel()
            }
        }
        mCountDownJob = launch {
            mView?.showCountDown(LoginContract.TIME_LIMIT)
            val count = LoginContract.TIME_LIMIT
            // With TIME_LIMIT 60, k runs 0 to 59 and shows 59 down to 0 one second apart, so
            // reacquiring is re-enabled after about 60 seconds.
            for (k in 0 until count) {
                delay(1000L)
                mView?.showCountDown(count - k - 1)
            }
        }
    }
}
