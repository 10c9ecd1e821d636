package com.zenrario.icoder

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.prinotec.cnframework.mmkv.HBMMKV
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import stubserver.Store

/** The API server stand-in on the port the build's setting names, started once for all tests. */
object TestServer {

    val api: ApiServer by lazy { ApiServer(Store()).apply { start(Integer.getInteger("stub.port")) } }

    /** Fresh seed data and a logged-out app. */
    fun reset() {
        api.store.reset()
        UserInfoManager.loginToken = null
        UserInfoManager.userProfileData = null
        // FileProvider keeps the folders it resolved in a static cache; each test has new ones
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Logs the app in as the seed user with this token, as a finished login leaves it. */
    fun login(token: String) {
        UserInfoManager.loginToken = token
        HBMMKV.putString(Constants.MMKV_LOGIN_TOKEN, token)
    }

    /** Runs the main looper until the condition holds: answers arrive on other threads. */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first shown TextView under the view whose text is exactly this. */
    fun viewWithText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun waitForTexts(activity: Activity, vararg wanted: String) =
        waitUntil { texts(activity).containsAll(wanted.toList()) }
}
