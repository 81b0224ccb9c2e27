/*
 * Server-reported failure carrying its error code and message, thrown as an IOException.
 */
package com.velbetia.android.data.remote

import java.io.IOException

class ApiException(val errorCode: String, val errorMsg: String) :
    IOException(errorMsg) {

    companion object {
        const val CODE_SUCCESS = "0"
    }

}
