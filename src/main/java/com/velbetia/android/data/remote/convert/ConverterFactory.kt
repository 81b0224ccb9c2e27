/*
 * Supplies Retrofit with Gson-based converters. Every response body, whatever its declared type,
 * goes to ResponseBodyConverter, which unwraps the server envelope. Request bodies are serialized
 * through a Gson TypeAdapter looked up for the parameter type, and both directions share the one
 * default Gson built in create().
 */
package com.velbetia.android.data.remote.convert

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    /**
     * 伴生对象与Java的静态方法
     */
    companion object {
        fun create(): ConverterFactory {
            return ConverterFactory(Gson())
        }
    }

    /**
     * Annotations are ignored and null is never returned, so no later converter factory in the
     * Retrofit chain ever handles a response.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return ResponseBodyConverter<Any>(gson, type = type)
    }

    override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter(gson, adapter)
    }
}
