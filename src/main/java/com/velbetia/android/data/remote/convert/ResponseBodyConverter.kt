/*
 * Unwraps a JSON envelope around each response. The body is read once into a string and parsed
 * first as BaseBean, then again as BaseArrayBean if that throws JsonSyntaxException. A code other
 * than ApiException.CODE_SUCCESS becomes an ApiException; otherwise safeData is parsed into the
 * requested type.
 */
package com.velbetia.android.data.remote.convert

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velbetia.android.data.entity.BaseArrayBean
import com.velbetia.android.data.entity.BaseBean
import com.velbetia.android.data.remote.ApiException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

internal class ResponseBodyConverter<T>(
        private val gson: Gson, private val type: Type
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        val string: String = value.string()
        return try {
            // A JsonSyntaxException from the later fromJson on safeData also lands in the catch
            // below, so the whole string is then reparsed as BaseArrayBean.
            try {
                //对象数据
                val baseBean: BaseBean = gson.fromJson<BaseBean>(string, BaseBean::class.java)
                if (ApiException.CODE_SUCCESS != baseBean.code) {
                    // 服务器返回错误
                    throw ApiException(baseBean.code, baseBean.message)
                }
                gson.fromJson(baseBean.safeData, type)
            } catch (e: JsonSyntaxException) {
                val baseArrayBean = gson.fromJson<BaseArrayBean>(string, BaseArrayBean::class.java)
                if (ApiException.CODE_SUCCESS != baseArrayBean.code) {
                    // 服务器返回错误
                    throw ApiException(baseArrayBean.code, baseArrayBean.message)
                }
                gson.fromJson(baseArrayBean.safeData, type)
            }
        } finally {
            // Runs on success and on every thrown exception, so the response body is always
            // closed.
            value.close()
        }
    }
}
