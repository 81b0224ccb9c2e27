/*
 * Logs each request under the tag Http with its method, URL and body, and each response with its
 * code, URL and body, then returns the response unchanged.
 */
package com.velbetia.android.data.remote.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response; both are passed on unchanged.
 */
class HttpLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body?.let { Buffer().apply { it.writeTo(this) }.readUtf8() } ?: ""
        Log.d("Http", "--> ${request.method} ${request.url} $body")
        val response = chain.proceed(request)
        // peekBody reads a copy, so the caller can still consume the response body.
        Log.d("Http", "<-- ${response.code} ${request.url} ${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }
}
