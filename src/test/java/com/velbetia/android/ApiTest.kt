/*
 * Robolectric tests of the network layer against the in-process AppServer. They cover the
 * service's calls and token use, the converter's unwrapping of the code/msg/data envelope into
 * data or an ApiException, and the toast text RemoteErrorHandler shows for each error type.
 */
package com.velbetia.android

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velbetia.android.data.entity.UserInfo
import com.velbetia.android.data.remote.ApiClient
import com.velbetia.android.data.remote.ApiException
import com.velbetia.android.data.remote.RemoteErrorHandler
import com.velbetia.android.data.remote.convert.ConverterFactory
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ApiTest {

    @Before
    fun startServer() {
        // Reading server.url forces the lazy server to start and to set api.base.url before any
        // API call; the value itself is discarded.
        server.url
    }

    @Test
    fun callsSendTheTokenHeaderAndUnwrapTheEnvelope() = runBlocking {
        val api = ApiClient.apiService
        // Requesting an SMS code makes the server hold one for this phone; the correct login below
        // reads it from server.codes.
        api.getVerifyCode(mapOf("phone" to "13500135000", "type" to "registration"))
        // The server answers a wrong code with HTTP 200 but a non-zero envelope code, which the
        // call turns into an ApiException carrying the server's msg.
        val wrong = assertThrows(ApiException::class.java) {
            runBlocking { api.login(mapOf("phone" to "13500135000", "code" to "x")) }
        }
        assertEquals("wrong verification code", wrong.errorMsg)

        // The token from a successful login is stored so that getUserInfo is sent with it, and the
        // server resolves it back to the phone.
        CoreData.INSTANCE.token = api.login(mapOf("phone" to "13500135000", "code" to server.codes["13500135000"]!!)).token
        assertEquals("13500135000", api.getUserInfo().phone)
        // An unknown token makes the server answer with code 401 and "not logged in".
        CoreData.INSTANCE.token = "unknown"
        assertEquals("not logged in", assertThrows(ApiException::class.java) { runBlocking { api.getUserInfo() } }.errorMsg)

        // The server's version object is edited live; the client maps its appDownloadUrl onto
        // downloadUrl.
        server.version.addProperty("appDownloadUrl", "http://127.0.0.1/v2.apk")
        assertEquals("http://127.0.0.1/v2.apk", api.getLatestVersion().downloadUrl)
    }

    @Test
    fun arrayDataIsUnwrapped() {
        // Builds the converter directly for List<UserInfo>, so no server is involved; the base URL
        // only satisfies Retrofit.Builder.
        val type = object : TypeToken<List<UserInfo>>() {}.type
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
        val converter = ConverterFactory.create().responseBodyConverter(type, arrayOf(), retrofit)!!
        val users = converter.convert("""{"code":"0","msg":"","data":[{"id":"7","phone":"13500135000"}]}""".toResponseBody())
        assertEquals(listOf(UserInfo("7", "13500135000")), users)
        // A non-zero code fails even when data is an empty array; errorCode and errorMsg come from
        // the envelope.
        val error = assertThrows(ApiException::class.java) {
            converter.convert("""{"code":"3","msg":"no list","data":[]}""".toResponseBody())
        }
        assertEquals("3", error.errorCode)
        assertEquals("no list", error.errorMsg)
    }

    @Test
    fun eachErrorShowsItsOwnMessage() {
        val app = RuntimeEnvironment.getApplication()
        // Runs the handler and returns the text of the latest toast, which is what the user would
        // see for that error.
        fun shown(throwable: Throwable): String {
            RemoteErrorHandler.handleError(throwable)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("server says no", shown(ApiException("5", "server says no")))
        assertEquals(app.getString(R.string.error_timeout), shown(SocketTimeoutException()))
        assertEquals(app.getString(R.string.error_json_syntax), shown(JsonSyntaxException("bad")))
        assertEquals(app.getString(R.string.error_network), shown(IOException()))
        // For an HttpException the toast shows the HTTP response message, which Response.error
        // sets to "Response.error()".
        assertEquals("Response.error()", shown(HttpException(Response.error<Any>(404, "".toResponseBody()))))
        // Any other throwable falls back to error_unknown.
        assertEquals(app.getString(R.string.error_unknown), shown(IllegalStateException()))
    }
}
