/*
 * Pairs the fast-login screen with its presenter: the presenter takes an SDK token and reports the
 * outcome through the view's success or failure callback.
 */
package com.velbetia.android.feature.login

import com.velbetia.android.base.IBasePresenter
import com.velbetia.android.base.IBaseView

interface FastLoginContract {
    interface View: IBaseView {
        /**
         *
         * 登录成功
         * */
        fun loginSuccess()

        /**
         *
         * 登录失败
         * */
        fun loginFailed()
    }

    interface Presenter: IBasePresenter<View> {
        /**
         *
         * 执行登录
         * */
        fun fastLogin(token:String)
    }
}
