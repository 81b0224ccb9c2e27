/*
 * Maps a failed call's exception to a single user-facing toast. Server errors show their own
 * message, and known network and parse failures show fixed string resources. Anything else is
 * printed and reported as unknown.
 */
package com.velbetia.android.data.remote

import com.google.gson.JsonSyntaxException
import com.velbetia.android.R
import com.velbetia.android.utils.SingleToast
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

object RemoteErrorHandler {

    fun handleError(throwable: Throwable) {
        // Order matters here: ApiException and SocketTimeoutException are IOException subclasses,
        // so they must match before the generic IOException branch.
        when (throwable) {
            is ApiException -> {
                handleApiError(throwable)
            }
            is SocketTimeoutException -> {
                SingleToast.show(R.string.error_timeout)
            }
            is JsonSyntaxException -> {
                SingleToast.show(R.string.error_json_syntax)
            }
            is IOException -> {
                SingleToast.show(R.string.error_network)
            }
            is HttpException -> {
                val message = throwable.message()
                SingleToast.show(message)
            }
            else -> {
                throwable.printStackTrace()
                SingleToast.show(R.string.error_unknown)
            }
        }
    }

    /**
     * Shows the server's message text whatever the error code.
     */
    private fun handleApiError(apiException: ApiException) {
        when (apiException.errorCode) {
        }
        SingleToast.show(apiException.errorMsg)
    }

}
