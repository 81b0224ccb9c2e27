/*
 * Declares the Retrofit endpoints. Each suspend call returns the parsed body directly, and a
 * non-success HTTP status surfaces as HttpException.
 */
package com.velbetia.android.data.remote

import com.velbetia.android.data.entity.BaseBean
import com.velbetia.android.data.entity.LoginResp
import com.velbetia.android.data.entity.UserInfo
import com.velbetia.android.data.entity.VersionInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * Leading slashes resolve these paths from the host root, ignoring any path in the base URL.
     */
    @GET("/api/v1.0/app/version/latest/android")
    suspend fun getLatestVersion(): VersionInfo

    @POST("/api/v1.0/captcha/phone/code")
    suspend fun getVerifyCode(@Body param: Map<String, String>): BaseBean

    @POST("/api/v1.0/user/login")
    suspend fun login(@Body param: Map<String, String>): LoginResp

    @POST("/api/v1.0/user/fastlogin")
    suspend fun fastLogin(@Body param: Map<String, String>): LoginResp

    @GET("/api/v1.0/user/current")
    suspend fun getUserInfo(): UserInfo

}
