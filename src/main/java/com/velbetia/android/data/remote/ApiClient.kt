/*
 * Builds one shared Retrofit client lazily and hands its ApiService to callers. The first read of
 * apiService creates the instance, whose init builds the OkHttp client, attaches the custom
 * converter and resolves the base URL. Every request passes through the logging interceptor and
 * then the header interceptor.
 */
package com.velbetia.android.data.remote

import com.velbetia.android.CoreData
import com.velbetia.android.data.remote.convert.ConverterFactory
import com.velbetia.android.data.remote.interceptor.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ApiClient private constructor() {
    private var mRetrofit: Retrofit
    private var mApiService: ApiService

    companion object {
        private val INSTANCE: ApiClient by lazy {
            ApiClient()
        }

        val apiService: ApiService
            get() = INSTANCE.mApiService
    }

    init {
        // The base URL comes from the api.base.url system property, with a built-in default when
        // it is unset.
        mRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "https://www.app-server.example/"))
            .client(buildOkHttpClient())
            .addConverterFactory(ConverterFactory.create())
            .build()
        mApiService = mRetrofit.create(ApiService::class.java)
    }

    private fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor())
            .addInterceptor {
                val request = it.request()
                val newReq = request.newBuilder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("Token", CoreData.INSTANCE.token)
                    .build()
                it.proceed(newReq)
            }
            .build()
    }
}
