/*
 * Formats OkHttp log lines that start with "{" or "[" as indented JSON via Gson before passing
 * them to RetrofitClient.print; lines that start otherwise or fail to parse are passed on
 * unchanged.
 */
package com.zenrario.icoder.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.logging.HttpLoggingInterceptor

class JsonPrettyLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (message.startsWith("{") or message.startsWith("[")) {
            try {
                val gson = GsonBuilder().setPrettyPrinting().create()
                val pretty = gson.toJson(JsonParser.parseString(message))
                RetrofitClient.print(" \n$pretty")
                return
            } catch (e: Exception) {
                // not a valid json
            }
        }
        RetrofitClient.print(message)
    }
}
