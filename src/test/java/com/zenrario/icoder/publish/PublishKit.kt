package com.zenrario.icoder.publish

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrario.icoder.TestServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** Small helpers for the publisher's tests: store rows, views by text, dialogs, toasts. */
object PublishKit {

    fun job(id: Long): MutableMap<String, Any?> = TestServer.api.store.find("jobs", id)

    fun jobDo(id: Long): MutableMap<String, Any?> = TestServer.api.store.find("jobDos", id)

    fun user(id: Long): MutableMap<String, Any?> = TestServer.api.store.find("users", id)

    fun num(value: Any?): Long = Store.num(value)

    fun dec(value: Any?): Double = Store.dec(value)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Int>): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply {
            extras.forEach { putExtra(it.first, it.second) }
        }).setup().get()

    /** The first view under the root showing exactly this text. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    fun click(root: View, text: String) {
        checkNotNull(find(root, text)) { "no \"$text\"" }.performClick()
        idle()
    }

    /** The dialog shown last, as the type the screen made it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Dialog> dialog(): T {
        idle()
        return ShadowDialog.getLatestDialog() as T
    }

    /** Runs the action and waits for the toast it leads to (a refusal, or the server's message). */
    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
