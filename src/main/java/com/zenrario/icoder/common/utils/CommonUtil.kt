/*
 * Small helpers that read an asset as text, return the screen width in pixels and render a view
 * onto a white bitmap.
 */
package com.zenrario.icoder.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import java.io.BufferedReader
import java.io.InputStreamReader

object CommonUtil {

    /**
     * Joins every line of the asset with the line breaks removed, so "a\nb" reads back as "ab"; a
     * null name, a missing asset or a read error is printed and gives an empty string.
     */
    fun getFromAssets(context: Context, fileName: String?): String {
        var result: String
        try {
            val inputReader = InputStreamReader(
                context.resources.assets.open(fileName!!)
            )
            result = BufferedReader(inputReader).use { bufReader ->
                var line: String?
                val buffer = StringBuilder()
                while (bufReader.readLine().also { line = it } != null) {
                    buffer.append(line)
                }
                buffer.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = ""
        }
        return result
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * View转换成Bitmap
     */
    fun loadBitmapFromView(v: View): Bitmap? {
        val w = v.width
        val h = v.height
        // A width or height of 0, as before the view is laid out, makes createBitmap throw;
        // RGB_565 has no alpha channel.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        /** 如果不设置canvas画布为白色，则生成透明  */
        v.layout(0, 0, w, h)
        v.draw(c)
        return bmp
    }
}
