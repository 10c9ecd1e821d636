/*
 * Formats HttpLoggingInterceptor output. A line containing a brace or bracket is parsed as JSON
 * and re-emitted pretty-printed, while anything else, or anything that fails to parse, goes to
 * RequestManager.print unchanged.
 */
package com.zenrario.icoder.net2

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.logging.HttpLoggingInterceptor

class RequestLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (message.contains("{") || message.contains("[")) {
            try {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.setPrettyPrinting()
                val gson = gsonBuilder.create()
                val jsonObj = JsonParser.parseString(message)
                val msg = gson.toJson(jsonObj)
                RequestManager.print(" \n$msg")
                return
            } catch (ignored: Exception) {
            }
        }
        RequestManager.print(message)
    }
}
