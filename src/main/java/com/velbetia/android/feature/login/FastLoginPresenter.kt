/*
 * Performs the server side of fast login in a coroutine. The gateway token is sent as the only map
 * entry, "token", and the returned token is stored in CoreData before the view is told of success.
 * Any thrown error goes to RemoteErrorHandler, and then loginFailed is called.
 */
package com.velbetia.android.feature.login

import android.util.ArrayMap
import com.velbetia.android.CoreData
import com.velbetia.android.base.BasePresenter
import com.velbetia.android.data.entity.LoginResp
import com.velbetia.android.data.remote.ApiClient
import com.velbetia.android.data.remote.RemoteErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class FastLoginPresenter(view: FastLoginContract.View) : BasePresenter<FastLoginContract.View>(view), FastLoginContract.Presenter{
    override fun fastLogin(token: String) {
        launch(CoroutineExceptionHandler { _, exception ->
            RemoteErrorHandler.handleError(exception)
            mView?.loginFailed()
        }) {
            val params: MutableMap<String, String> = ArrayMap()
            params["token"]=token

            val response: LoginResp = ApiClient.apiService.fastLogin(params)
            CoreData.INSTANCE.token = response.token
            mView?.loginSuccess()
        }
    }
}
